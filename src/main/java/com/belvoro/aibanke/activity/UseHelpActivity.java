/*
 * Shows the help topics the server returns for the stored tokenId, and opens a topic's detail
 * screen when one is tapped. One request is sent from initView with a loading dialog. Pull-down
 * and an EventBus flag 1 send it again, and each successful reply replaces the whole list. There
 * is no paging, so pull-up does nothing. Replies after onDestroy are ignored, and the same
 * EventBus handler can also show the balance dialog.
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
import com.belvoro.aibanke.adapter.UseHelpAdapter;
import com.belvoro.aibanke.bean.NetBean;
import com.belvoro.aibanke.bean.usinghelpactivity.UsingHelpBean;
import com.belvoro.aibanke.bean.usinghelpactivity.UsingHelpListBean;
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
 * 使用帮助列表界面
 */
public class UseHelpActivity extends BaseActivity {

    /**
     * Bound by UseHelpActivity$$ViewBinder in onCreate and set to null by ButterKnife.unbind in
     * onDestroy.
     */
    @Bind(R.id.refresh_list_view)
    protected PullToRefreshListView helpList;

    /**
     * The data of useHelpAdapter: it is changed in place, and each change is followed by
     * notifyDataSetChanged.
     */
    private List<UsingHelpBean> useHelpList = new ArrayList<>();
    private LoadingDialog loadingDialog;
    private UseHelpAdapter useHelpAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_use_help);
        // Binding must come before initView, which sets the adapter and listeners on helpList
        // straight away.
        ButterKnife.bind(this);
        // Registered before the first request and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        getLeftBackIv();
        getTitleTv().setText(getString(R.string.use_help));
        loadingDialog = new LoadingDialog(this);
        useHelpAdapter = new UseHelpAdapter(useHelpList, this, R.layout.item_use_help);
        helpList.setAdapter(useHelpAdapter);
        useHelpAdapter.setOnItemClickListener(new MyCommonAdapter.OnItemClickListener<UsingHelpBean>() {
            @Override
            public void onItemClick(List<UsingHelpBean> list, int position, UsingHelpBean bean, BaseAdapter adapter) {
                Intent intent = new Intent(UseHelpActivity.this, HelpDetailActivity.class);
                // The topic's URL, title and id are passed to HelpDetailActivity under these keys.
                intent.putExtra("detailUrl", bean.getUseHelpDetailUrl());
                intent.putExtra("title", bean.getHelpTitle());
                intent.putExtra("helpId", bean.getHelpId());
                startActivity(intent);
            }
        });
        helpList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Fetches the full list again. Nothing is reset first, because a successful reply
                // replaces the list anyway.
                networkRequest();
            }

            // Left empty because the list is not paged, so pulling up sends no request.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        // Only the first load shows the loading dialog; pulls and events rely on the list's own
        // indicator.
        loadingDialog.show();
        networkRequest();
    }

    /**
     * 网络请求
     */
    private void networkRequest() {
        // The token parameter takes its name from the token_id string resource and its value from
        // the tokenId preference, which is an empty string when none is stored.
        OkHttpUtils.post().url(HttpUrl.usingHelpList).addParams(getString(R.string.token_id),
                PublicStaticData.sharedPreferences.getString("tokenId", "")).build().
                execute(new GenericsCallback<NetBean.UsingHelpListEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Left before the reply came: its views are unbound.
                        if (isDestroyed()) return;
                        // On failure the current list stays on screen; only the dialog, a message
                        // and the pull indicator change.
                        loadingDialog.dismiss();
                        Log.e("NetException", e.toString());
                        showMessage(getString(R.string.net_error));
                        helpList.onRefreshComplete();
                    }

                    @Override
                    public void onResponse(NetBean.UsingHelpListEntity response, int id) {
                        // Left before the reply came: its views are unbound.
                        if (isDestroyed()) return;
                        loadingDialog.dismiss();
                        try {
                            if (response != null) {
                                if (response.getCode() == 0) {
                                    // Clear then addAll replaces the whole list. If getData() or
                                    // the help list is null, the copy throws into the catch before
                                    // the old list is touched.
                                    List<UsingHelpBean> helps = new ArrayList<>(response.getData().getUseHelpList());
                                    useHelpList.clear();
                                    useHelpList.addAll(helps);
                                    useHelpAdapter.notifyDataSetChanged();
                                } else {
                                    // Any nonzero code shows the server's message; -100 also opens
                                    // VerificationPhoneActivity unless it is already on top of the
                                    // current task.
                                    showMessage(response.getMessage());
                                    if (response.getCode() == -100) {
                                        // 登录过期
                                        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                                        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
                                        ComponentName cn = (manager.getRunningTasks(1).get(0)).topActivity;
                                        if (runningTaskInfos != null) {
                                            if (!cn.getClassName().equals(VerificationPhoneActivity.class.getName())) {
                                                Intent intent = new Intent(UseHelpActivity.this, VerificationPhoneActivity.class);
                                                intent.putExtra("whereFrom", getString(R.string.log_in_again));
                                                startActivity(intent);
                                            }
                                        }
                                    }
                                }
                            } else {
                                showMessage(getString(R.string.data_exception));
                            }
                        } catch (Exception e) {
                            // Catches exceptions thrown while reading the reply, such as a null
                            // data block on code 0, and shows the generic data-error message.
                            showMessage(getString(R.string.data_exception));
                        }
                        // Reached after every reply that gets past the isDestroyed check, so the
                        // pull indicator stops.
                        helpList.onRefreshComplete();
                    }
                });
    }

    @Subscribe
    public void onEventMainThread(Integer flag) {
        if (flag == 1) {
            // The same as a pull-down refresh, with no loading dialog.
            networkRequest();
        }
        if (flag == PublicStaticData.ACTIVITY_USEHELP) {
            showBalanceDialog();
        }
    }

    /**
     * 显示账户余额不足对话框
     */
    private void showBalanceDialog() {
        // Builds a new dialog on each call. It shows the noHaveBalance preference, or empty text
        // if that key is not set.
        String content = PublicStaticData.sharedPreferences.getString("noHaveBalance", "");
        CustomDialog shopDetailDialog = new CustomDialog(this, R.layout.dialog_homeactivity_shop);
        TextView shopName = (TextView) shopDetailDialog.findViewById(R.id.homeactivity_tv_chongzhi);
        shopName.setVisibility(View.VISIBLE);
        shopName.setText(content);
        shopDetailDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this helpList is null, which is why the callbacks check isDestroyed first.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key calls finishActivity, and the event then also goes to the default handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity();
        }
        return super.onKeyDown(keyCode, event);
    }
}
