/*
 * Shows a paged list of red-packet detail rows that grows as the user pulls up and starts over
 * when the user pulls down. Every load goes through getRedPacketDetailList. It posts the current
 * page with the stored user and token IDs, then merges the reply into the list that the adapter
 * shows. The field page is shared by the pull handlers, the event-bus handler and the reply
 * callback. It always names the next page to fetch, so pull-up can simply resend it. Integer
 * events on the bus can trigger a reload or a balance dialog, and the activity stops taking events
 * in onDestroy.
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
import com.belvoro.aibanke.adapter.RedDetailListAdapter;
import com.belvoro.aibanke.bean.NetBean;
import com.belvoro.aibanke.bean.redpacketdetaillistactivity.RedPacketBean;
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
 * 红包明细;
 */
public class RedPacketDetailListActivity extends BaseActivity {

    /**
     * Set by the generated binder during ButterKnife.bind and set to null again on unbind, which
     * is why the callbacks check isDestroyed before using it.
     */
    @Bind(R.id.refresh_list_view)
    protected PullToRefreshListView refreshListView;

    private RedDetailListAdapter redDetailListAdapter;
    /**
     * The list handed to the adapter in initView. Rows change on screen only when this list is
     * cleared or added to and notifyDataSetChanged is called afterwards.
     */
    private List<RedPacketBean> list = new ArrayList<>();
    /**
     * The next page to request, starting at 1. It goes up only after a non-empty page within
     * totalPage arrives, and pull-down and bus flag 1 set it back to 1.
     */
    private int page = 1;

    private LoadingDialog loadingDialog;

    /**
     * ButterKnife.bind must run before initView because initView uses refreshListView right away.
     * Registering on the bus first means a reload event can arrive as soon as the screen exists.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_myredpacket_list);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        loadingDialog = new LoadingDialog(this);
        getLeftBackIv();
        getTitleTv().setText(getString(R.string.redpacket_detail));
        redDetailListAdapter = new RedDetailListAdapter(list, this, R.layout.item_redpacket);
        refreshListView.setAdapter(redDetailListAdapter);

        // OnRefreshListener2 reports the two pull directions separately, so pull-down can reset
        // paging while pull-up keeps it.
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {//头部刷新
                page = 1;
                getRedPacketDetailList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {//底部加载
                // No increment here: after the last good reply, page already points at the first
                // page not yet shown.
                getRedPacketDetailList();
            }
        });
        // The blocking dialog appears only for this first load. Later pulls rely on the list's own
        // indicator. Either callback dismisses the dialog.
        loadingDialog.show();
        getRedPacketDetailList();
    }

    /**
     * 获取红包明细列表;
     */
    private void
    getRedPacketDetailList() {
        // The page this request asks for; its reply is dropped once page has moved on.
        final int requested = page;
        // The user and token IDs are read from shared preferences on every call and fall back to
        // an empty string when they have not been stored.
        OkHttpUtils.post().url(HttpUrl.redPacketList)
                .addParams("page", page + "")
                .addParams(getString(R.string.user_id), PublicStaticData.sharedPreferences.getString("userId", ""))
                .addParams(getString(R.string.token_id), PublicStaticData.sharedPreferences.getString("tokenId", ""))
                .build().execute(new GenericsCallback<NetBean.MyRedPacketListEntity>(new JsonGenericsSerializator()) {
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
            public void onResponse(NetBean.MyRedPacketListEntity response, int id) {
                // Left before the reply came: its views are unbound.
                if (isDestroyed()) return;
                // A pull-down or reload reset page while this request was out.
                if (requested != page) return;
                loadingDialog.dismiss();
                refreshListView.onRefreshComplete();
                try {
                    if (response != null) {
                        if (response.getCode() == 0) {
                            // Rows are taken only when page is within totalPage and the reply
                            // holds at least one row. For example, page 2 with totalPage 3 and 10
                            // rows is appended, and page becomes 3.
                            if (page <= response.getData().getTotalPage()
                                    && response.getData().getRedPacketList() != null
                                    && response.getData().getRedPacketList().size() > 0) {
                                // A first-page reply replaces the old rows instead of adding to
                                // them, so a pull-down or reload does not duplicate entries.
                                if (page == 1) {
                                    list.clear();
                                }
                                list.addAll(response.getData().getRedPacketList());
                                redDetailListAdapter.notifyDataSetChanged();
                                page++;
                            } else {
                                // This branch is reached when page is past totalPage or there are
                                // no rows. The no-more-data message appears only when there are no
                                // rows, so a reply past totalPage that still has rows is dropped
                                // without a message.
                                if (response.getData().getRedPacketList() == null ||
                                        response.getData().getRedPacketList().size() <= 0) {
                                    // An empty first page leaves no row to show.
                                    if (page == 1) {
                                        list.clear();
                                        redDetailListAdapter.notifyDataSetChanged();
                                    }
                                    showMessage(getString(R.string.no_more_data));
                                }
                            }
                        } else {
                            // Any non-zero code shows the server's message first. Code -100 then
                            // also sends the user to VerificationPhoneActivity with the
                            // log-in-again marker.
                            showMessage(response.getMessage());
                            if (response.getCode() == -100) {
                                ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                                List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
                                ComponentName cn = manager.getRunningTasks(1).get(0).topActivity;
                                // This skips the launch when VerificationPhoneActivity is already
                                // on top, so repeated -100 replies do not stack copies of it.
                                if (runningTaskInfos != null &&
                                        !cn.getClassName().equals(VerificationPhoneActivity.class.getName())) {
                                    Intent intent = new Intent(RedPacketDetailListActivity.this,
                                            VerificationPhoneActivity.class);
                                    intent.putExtra("whereFrom", getString(R.string.log_in_again));
                                    startActivity(intent);
                                }
                            }
                        }
                    } else {
                        showMessage(getString(R.string.data_exception));
                    }
                } catch (Exception e) {
                    showMessage(getString(R.string.data_exception));
                }
            }
        });
    }

    /**
     * Integer events on the bus. Flag 1 reloads from the first page. Flag 28 shows the balance
     * dialog.
     */
    @Subscribe
    public void onEventMainThread(Integer flag) {
        // This reload shows no loading dialog. Because page is 1, the reply replaces the whole
        // list.
        if (flag == 1) {
            page = 1;
            getRedPacketDetailList();
        }
        if (flag == PublicStaticData.ACTIVITY_REDPACKETDETAILLIST) {
            showBalanceDialog();
        }
    }

    /**
     * 显示缺少余额的弹框
     */
    private void showBalanceDialog() {
        // The message text is read from shared preferences under noHaveBalance, with an empty
        // string if none is stored, and shown in a new dialog each time.
        String content = PublicStaticData.sharedPreferences.getString("noHaveBalance", "");
        CustomDialog shopDetailDialog = new CustomDialog(this, R.layout.dialog_homeactivity_shop);
        TextView shopName = (TextView) shopDetailDialog.findViewById(R.id.homeactivity_tv_chongzhi);
        shopName.setVisibility(View.VISIBLE);
        shopName.setText(content);
        shopDetailDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Unbinding nulls refreshListView, and the callbacks skip replies once isDestroyed is
        // true. Unregistering stops bus events from reaching this finished screen.
        super.onDestroy();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back runs BaseActivity's finishActivity, and the default key handling still runs
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity();
        }
        return super.onKeyDown(keyCode, event);
    }
}
