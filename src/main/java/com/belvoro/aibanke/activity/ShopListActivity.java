/*
 * Shows a paged list of shops near a point passed in the Intent, and opens a shop's detail screen
 * when one is tapped. The first page is requested from initView. After that, pull-down asks for
 * page 1 again and pull-up asks for the current value of page. Each accepted non-empty reply adds
 * its shops to list, refreshes the adapter and moves page on by one. An Integer posted on EventBus
 * can restart from page 1 or show the balance dialog. Replies that arrive after onDestroy, or for
 * a page that is no longer current, are ignored.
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
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belvoro.aibanke.R;
import com.belvoro.aibanke.adapter.MyCommonAdapter;
import com.belvoro.aibanke.adapter.ShopListAdapter;
import com.belvoro.aibanke.bean.NetBean;
import com.belvoro.aibanke.bean.shoplistactivity.ShopBean;
import com.belvoro.aibanke.bean.shoplistactivity.ShopListBean;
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
 * 商家列表界面
 */
public class ShopListActivity extends BaseActivity {

    /**
     * Filled by ShopListActivity$$ViewBinder during ButterKnife.bind and set to null again by
     * ButterKnife.unbind in onDestroy, so it can only be used between those two calls.
     */
    @Bind(R.id.refresh_list_view)
    protected PullToRefreshListView refreshListView;

    private LoadingDialog loadingDialog;

    /**
     * The adapter is built on this same list object in initData, so it is changed in place
     * (cleared for page 1, appended otherwise) and the adapter is notified after each change.
     */
    private List<ShopBean> list = new ArrayList<>();
    private ShopListAdapter shopListAdapter;
    /**
     * The point the search is made around, sent to the server in every request; it stays 0.00 when
     * the Intent has no such extra.
     */
    private double latitude = 0.00;
    private double longitude = 0.00;
    /**
     * The user's own position and address are only forwarded to ShopDetailActivity on a tap.
     * userLocation becomes null if its extra is absent, because getStringExtra returns null then.
     */
    private double userLatitude = 0.00;
    private double userLongitude = 0.00;
    private String userLocation = "";
    /**
     * The next page to request, starting at 1. It rises by one after each accepted non-empty page:
     * once pages 1 and 2 have loaded it reads 3, so the next pull-up asks for page 3.
     */
    private int page = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_shop_list);
        // Views must be bound before initData, which sets the adapter and listeners on
        // refreshListView.
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so onEventMainThread only receives events
        // while the activity exists.
        EventBus.getDefault().register(this);
        initView();
        initData();
    }

    private void initView() {
        getTitleBar();
        getTitleTv().setText(getString(R.string.nearby_merchants));
        getLeftBackIv();
        loadingDialog=new LoadingDialog(this);
        // With no Intent the coordinates keep their 0.00 defaults and no first request is sent.
        if (getIntent() != null) {
            userLatitude=getIntent().getDoubleExtra("userLatitude",0.00);
            userLongitude=getIntent().getDoubleExtra("userLongitude",0.00);
            userLocation=getIntent().getStringExtra("userLocation");

            latitude = getIntent().getDoubleExtra("latitude", 0.00);
            longitude = getIntent().getDoubleExtra("longitude", 0.00);
            page=1;
            // The blocking dialog is shown only for this first load; later pulls rely on the
            // list's own refresh indicator. Every reply that is not dropped, and every error,
            // dismisses it.
            loadingDialog.show();
            networkRequest(longitude,latitude);
        }
    }

    private void initData() {
        shopListAdapter=new ShopListAdapter(list,this,R.layout.item_shop_list);
        refreshListView.setAdapter(shopListAdapter);
        shopListAdapter.setOnItemClickListener(new MyCommonAdapter.OnItemClickListener<ShopBean>() {
            @Override
            public void onItemClick(List<ShopBean> list, int position, ShopBean bean, BaseAdapter adapter) {
                Intent intent=new Intent(ShopListActivity.this,ShopDetailActivity.class);
                // The merchant id is turned into a String by concatenation, so ShopDetailActivity
                // gets a String extra; for example 42 becomes "42".
                intent.putExtra("shopId",bean.getMerchantId()+"");
                intent.putExtra("shopLocation",bean.getShop_address());
                intent.putExtra("userLatitude",userLatitude);
                intent.putExtra("userLongitude",userLongitude);
                intent.putExtra("userLocation",userLocation);
                startActivity(intent);
            }
        });
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting page makes the reply clear the list before adding to it. It also makes
                // any reply still pending for a higher page fail the requested check, so that
                // reply is dropped.
                page=1;
                networkRequest(longitude,latitude);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Leaves page unchanged, so this asks for the page after the last one loaded.
                networkRequest(longitude,latitude);
            }
        });
    }

    /**
     * 网络请求
     * @param longitude
     * @param latitude
     */
    private void networkRequest(double longitude,double latitude){
        // The page this request asks for; its reply is dropped once page has moved on.
        final int requested = page;
        // The parameters named userLongitude/userLatitude carry the search point passed in, not
        // the user's own position. The doubles are sent as strings through concatenation, so 31.2
        // becomes "31.2".
        OkHttpUtils.post().url(HttpUrl.searchMerchant).addParams("userLongitude",longitude+"")
                .addParams("userLatitude",latitude+"").addParams("page",page+"").build()
                .execute(new GenericsCallback<NetBean.ShopListEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Left before the reply came: its views are unbound.
                        if (isDestroyed()) return;
                        // An error clears the dialog and the pull indicator but leaves list and
                        // page as they were, so the next pull asks for the same page.
                        loadingDialog.dismiss();
                        Log.e("NetException",e.toString());
                        showMessage(getString(R.string.net_error));
                        refreshListView.onRefreshComplete();
                    }

                    @Override
                    public void onResponse(NetBean.ShopListEntity response, int id) {
                        // Left before the reply came: its views are unbound.
                        if (isDestroyed()) return;
                        // A pull-down or reload reset page while this request was out.
                        if (requested != page) return;
                        loadingDialog.dismiss();
                        try{
                            if (response!=null){
                                if (response.getCode()==0){
                                    // A page counts only if page is within totalPage and the reply
                                    // has shops. Example: with totalPage 2, a page-2 reply holding
                                    // 5 shops appends them and sets page to 3; a later page-3
                                    // reply then fails this test.
                                    if (page<=response.getData().getTotalPage() && response.getData().getMerchantList()!=null
                                            && response.getData().getMerchantList().size()>0){
                                        if (page==1){
                                            // Page 1 replaces the list instead of extending it;
                                            // this is how pull-down and flag 1 refresh the screen.
                                            list.clear();
                                        }
                                        list.addAll(response.getData().getMerchantList());
                                        shopListAdapter.notifyDataSetChanged();
                                        page++;
                                    }else {
                                        // Reached when page exceeds totalPage or the list is
                                        // empty. Only a missing or empty list shows a message, so
                                        // a non-empty page beyond totalPage is discarded without
                                        // notice.
                                        if (response.getData().getMerchantList()==null ||
                                                response.getData().getMerchantList().size()<=0){
                                            // An empty first page leaves no shop to show.
                                            if (page==1){
                                                list.clear();
                                                shopListAdapter.notifyDataSetChanged();
                                            }
                                            showMessage(getString(R.string.no_more_data));
                                        }
                                    }
                                }else {
                                    // Any nonzero code shows the server's message; -100 also sends
                                    // the user to VerificationPhoneActivity.
                                    showMessage(response.getMessage());
                                    if (response.getCode() == -100) {
                                        // 登录过期
                                        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                                        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
                                        // Reads the top activity of the current task, so the
                                        // verification screen is not started again when it is
                                        // already in front.
                                        ComponentName cn = (manager.getRunningTasks(1).get(0)).topActivity;
                                        if (runningTaskInfos != null) {
                                            if (!cn.getClassName().equals(VerificationPhoneActivity.class.getName())) {
                                                Intent intent = new Intent(ShopListActivity.this, VerificationPhoneActivity.class);
                                                // whereFrom carries the log_in_again string to the
                                                // verification screen.
                                                intent.putExtra("whereFrom", getString(R.string.log_in_again));
                                                startActivity(intent);
                                            }
                                        }
                                    }
                                }
                            }else {
                                showMessage(getString(R.string.data_exception));
                            }
                        }catch (Exception e){
                            // Any exception while reading the reply ends up here, including a null
                            // getData() on code 0, and shows the generic data-error message.
                            showMessage(getString(R.string.data_exception));
                        }
                        // Runs on every reply that is not dropped, success or failure, so the pull
                        // indicator stops. Dropped replies return before this point.
                        refreshListView.onRefreshComplete();
                    }
                });
    }

    /**
     * Flag 1 reloads from the first page. Flag 34 shows the balance dialog. Other values are
     * ignored.
     */
    @Subscribe
    public void onEventMainThread(Integer flag){
        if (flag==1){
            // The same reset as a pull-down, but without the loading dialog.
            page=1;
            networkRequest(longitude,latitude);
        }
        if (flag==PublicStaticData.ACTIVITY_SHOPLIST){
            showBalanceDialog();
        }
    }

    /**
     * 显示账户余额不足对话框
     */
    private void showBalanceDialog(){
        // The text comes from the noHaveBalance preference; a missing key gives an empty message.
        // A new dialog is built on every call.
        String content=PublicStaticData.sharedPreferences.getString("noHaveBalance","");
        CustomDialog shopDetailDialog=new CustomDialog(this,R.layout.dialog_homeactivity_shop);
        TextView shopName=(TextView)shopDetailDialog.findViewById(R.id.homeactivity_tv_chongzhi);
        shopName.setVisibility(View.VISIBLE);
        shopName.setText(content);
        shopDetailDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After unbind, refreshListView is null; the isDestroyed checks in the callbacks keep late
        // replies from using it.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key calls finishActivity, and the event then still goes on to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity();
        }
        return super.onKeyDown(keyCode, event);
    }
}
