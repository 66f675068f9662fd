/*
 * Lists the user's account entries page by page, with pull-down to reload from the start and
 * pull-up to load the next page. initView hands the list to the adapter, hooks up the pull
 * listeners and starts the first query. Every query sends the current page. An accepted reply with
 * rows appends them, clearing first on page 1, and advances page by one. The page field is both
 * the next page to ask for and the check each reply uses to decide whether it is still current;
 * pull-down and the reload event reset it to 1.
 */
package com.belvoro.aibanke.activity;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belvoro.aibanke.R;
import com.belvoro.aibanke.adapter.MyWalletDetailListAdapter;
import com.belvoro.aibanke.bean.NetBean;
import com.belvoro.aibanke.bean.mywalletdetaillistactivity.WalletDetailBean;
import com.belvoro.aibanke.bean.mywalletdetaillistactivity.WalletDetailListBean;
import com.belvoro.aibanke.callback.GenericsCallback;
import com.belvoro.aibanke.callback.JsonGenericsSerializator;
import com.belvoro.aibanke.util.HttpUrl;
import com.belvoro.aibanke.util.PublicStaticData;
import com.belvoro.aibanke.widget.CustomDialog;
import com.belvoro.aibanke.widget.LoadingDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的钱包，账务明细
 */
public class MyWalletDetailListActivity extends BaseActivity {

    @Bind(R.id.refresh_list_view)
    protected PullToRefreshListView refreshListView;

    /**
     * The same list object the adapter is built over. The reply handler changes it and then calls
     * notifyDataSetChanged.
     */
    private List<WalletDetailBean> list=new ArrayList<>();
    private MyWalletDetailListAdapter walletDetailListAdapter;
    private LoadingDialog loadingDialog;
    /**
     * Next 1-based page to request: starts at 1, grows by one after each accepted page with rows,
     * and is reset to 1 by pull-down or the reload event.
     */
    private int page=1;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_myredpacket_list);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        getLeftBackIv();
        getTitleTv().setText(getString(R.string.detail));
        loadingDialog=new LoadingDialog(this);
        walletDetailListAdapter=new MyWalletDetailListAdapter(list,this,R.layout.item_mywallet_list);
        refreshListView.setAdapter(walletDetailListAdapter);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting before the query makes the reply clear the list instead of appending,
                // so a reload replaces the old rows.
                page=1;
                queryWalletDetail();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // page already points one past the last loaded page, so no increment is needed
                // here; for example, after page 1 has loaded it is 2.
                queryWalletDetail();
            }
        });
        // The loading dialog is shown only for this first load, though both callbacks dismiss it
        // after every accepted reply.
        loadingDialog.show();
        queryWalletDetail();
    }

    /**
     * 查询账户明细列表
     */
    private void queryWalletDetail() {
        // The page this request asks for; its reply is dropped once page has moved on.
        final int requested = page;
        // page is sent as decimal text, for example "2", along with the stored user id and token.
        OkHttpUtils.post().url(HttpUrl.walletDetail)
                .addParams("page",""+page)
                .addParams(getString(R.string.user_id), PublicStaticData.sharedPreferences.getString("userId", ""))
                .addParams(getString(R.string.token_id), PublicStaticData.sharedPreferences.getString("tokenId", ""))
                .build().execute(new GenericsCallback<NetBean.WalletDetailListEntity>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Left before the reply came: its views are unbound.
                if (isDestroyed()) return;
                loadingDialog.dismiss();
                refreshListView.onRefreshComplete();
                Log.e("NetException", e.toString());
                showMessage(getString(R.string.net_error));
            }

            @Override
            public void onResponse(NetBean.WalletDetailListEntity response, int id) {
                // Left before the reply came: its views are unbound.
                if (isDestroyed()) return;
                // A pull-down or reload reset page while this request was out.
                if (requested != page) return;
                // Also drops repeats: two pull-ups sent while page was 2 both carry 2. The first
                // accepted reply moves page to 3, and the second then fails the check above, so
                // its rows are not added twice.
                loadingDialog.dismiss();
                refreshListView.onRefreshComplete();
                try {
                    if (response != null) {
                        if (response.getCode() == 0) {
                            // Rows are taken only when page is within totalPage and the entry list
                            // is non-empty. For example, with totalPage 3, a reply for page 4 that
                            // still carries rows matches neither branch and changes nothing.
                            if(page<=response.getData().getTotalPage()&&((WalletDetailListBean)response.getData()).getWalletDetailList()!=null && ((WalletDetailListBean)response.getData()).getWalletDetailList().size()>0){
                                if(page==1)
                                    list.clear();
                                list.addAll(((WalletDetailListBean)response.getData()).getWalletDetailList());
                                walletDetailListAdapter.notifyDataSetChanged();
                                // Advanced only after rows were added, so an empty page is asked
                                // for again on the next pull-up.
                                page++;
                            }else if(((WalletDetailListBean) response.getData()).getWalletDetailList() == null || ((WalletDetailListBean) response.getData()).getWalletDetailList().size()<=0){
                                // An empty first page leaves no row to show.
                                if(page==1){
                                    list.clear();
                                    walletDetailListAdapter.notifyDataSetChanged();
                                }
                                // Shown for any empty reply, including an empty first page.
                                showMessage(getString(R.string.no_more_data));
                            }
                        } else {
                            showMessage(response.getMessage());
                            if (response.getCode() == -100) {
                                // Code -100 opens phone verification to sign in again, unless the
                                // top activity of the current task is already that screen.
                                ActivityManager manager = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
                                List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
                                ComponentName cn = null;
                                cn = manager.getRunningTasks(1).get(0).topActivity;
                                if (runningTaskInfos != null) {
                                    // 验证页已在最上层时不再重复打开
                                    if(cn.getClassName().equals(VerificationPhoneActivity.class.getName()))
                                        return;
                                    Intent intent = new Intent(MyWalletDetailListActivity.this, VerificationPhoneActivity.class);
                                    intent.putExtra("whereFrom", getString(R.string.log_in_again));
                                    startActivity(intent);
                                }
                            }
                        }
                    } else {
                        showMessage(getString(R.string.data_exception));
                    }
                } catch (Exception e) {
                    // A missing data object, or data that is not a WalletDetailListBean, throws
                    // above and ends here, after the dialog and refresh were already finished.
                    showMessage(getString(R.string.data_exception));
                }
            }
        });
    }

    /**
     * 接收刷新明细和余额提示的消息
     */
    @Subscribe
    public void onEventMainThread(Integer flag) {
        // Flag 1 reloads from the first page; 21 shows the balance prompt; other values are
        // ignored.
        if (flag == 1) {
            page=1;
            queryWalletDetail();//查询
        }
        if(flag==PublicStaticData.ACTIVITY_MYWALLETDETAILLIST){
            showBalanceDialog(); //余额提示的dialog
        }
    }

    private void showBalanceDialog() {
        // Prompt text is read from shared preferences under noHaveBalance and shown in a dialog
        // with that text view forced visible. An unset key gives an empty message.
        String content=PublicStaticData.sharedPreferences.getString("noHaveBalance","");
        CustomDialog shopDetailDialog = new CustomDialog(this, R.layout.dialog_homeactivity_shop);
        TextView shopName = ((TextView) shopDetailDialog.findViewById(R.id.homeactivity_tv_chongzhi));
        shopName.setVisibility(View.VISIBLE);
        shopName.setText(content);
        shopDetailDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this the list view is null and Integer events no longer reach this instance, which
        // is why both callbacks return early once the activity is destroyed.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back runs the base finishActivity, then the key still goes to the default handling.
            finishActivity();
        }
        return super.onKeyDown(keyCode, event);
    }

}
