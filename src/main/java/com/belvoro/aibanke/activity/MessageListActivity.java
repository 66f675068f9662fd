/*
 * Lists the user's messages page by page in a pull-to-refresh list. queryMessageList posts page,
 * userId and tokenId to the message-list endpoint. A successful reply replaces the rows on page 1
 * or appends to them, advances page, and stores the detail URL that item clicks extend with the
 * message id. Pulling down restarts from page 1, pulling up asks for the next page, and EventBus
 * flags can reload from page 1 or show a balance dialog.
 */
package com.belvoro.aibanke.activity;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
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
import com.belvoro.aibanke.adapter.MessageNotificationAdapter;
import com.belvoro.aibanke.adapter.MyCommonAdapter;
import com.belvoro.aibanke.bean.NetBean;
import com.belvoro.aibanke.bean.messagelistactivity.MessageBean;
import com.belvoro.aibanke.bean.messagelistactivity.MessageListBean;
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
 * 消息列表
 */

public class MessageListActivity extends BaseActivity {

    @Bind(R.id.refresh_list_view)
    protected PullToRefreshListView listView;
    /**
     * Built over messageList. The code edits that list and then calls notifyDataSetChanged.
     */
    private MessageNotificationAdapter messageAdapter;
    private List<MessageBean> messageList = new ArrayList<>();
    /**
     * Base URL from the last code 0 reply; an item's detail address is this plus its message id.
     * Rows only appear after such a reply, so this is set by the time a row can be clicked.
     */
    private String detailUrl = "";
    /**
     * Next page to request, starting at 1. It rises by one only after a reply adds rows, and a
     * pull-down or a reload flag sets it back to 1.
     */
    private int page = 1;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_message_list);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        getLeftBackIv();
        getTitleTv().setText(getString(R.string.message_notification));
        loadingDialog = new LoadingDialog(this);
        messageAdapter = new MessageNotificationAdapter(messageList, this, R.layout.item_message_notification);
        messageAdapter.setOnItemClickListener(new MyCommonAdapter.OnItemClickListener<MessageBean>() {
            @Override
            public void onItemClick(List<MessageBean> dataList, int position, MessageBean bean, BaseAdapter adapter) {
                Intent intent = new Intent(MessageListActivity.this, MessageDetailActivity.class);
                intent.putExtra("messageUrl", detailUrl + bean.getMessageId());
                startActivity(intent);
                // The read mark is set only on the local bean. The adapter redraws only when the
                // state actually changes.
                if (!bean.is_read()){
                    bean.setIs_read(true);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        listView.setAdapter(messageAdapter);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Restarting at page 1 makes the reply replace the rows instead of appending to
                // them.
                page = 1;
                queryMessageList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // page already points one past the last loaded page, so it is sent unchanged.
                queryMessageList();
            }
        });
        // Only this first load shows the dialog, but every reply and error dismisses it.
        loadingDialog.show();
        queryMessageList();
    }

    /**
     * 消息列表请求
     */
    private void queryMessageList() {
        // The page this request asks for; its reply is dropped once page has moved on.
        final int requested = page;
        // page is sent as text. userId and tokenId come from shared preferences, with empty
        // defaults.
        OkHttpUtils.post().url(HttpUrl.messageList)
                .addParams("page", page + "")
                .addParams(getString(R.string.user_id), PublicStaticData.sharedPreferences.getString("userId", ""))
                .addParams(getString(R.string.token_id), PublicStaticData.sharedPreferences.getString("tokenId", ""))
                .build().execute(new GenericsCallback<NetBean.MessageListEntity>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Left before the reply came: its views are unbound.
                if (isDestroyed()) return;
                loadingDialog.dismiss();
                // Ends the refreshing state started by a pull, whichever direction the list was
                // pulled.
                listView.onRefreshComplete();
                Log.e("NetException", e.toString());
                showMessage(getString(R.string.net_error));
            }

            @Override
            public void onResponse(NetBean.MessageListEntity response, int id) {
                // Left before the reply came: its views are unbound.
                if (isDestroyed()) return;
                // A pull-down or reload reset page while this request was out.
                if (requested != page) return;
                // For example, two pull-ups both ask for page 2. The first reply appends it and
                // sets page to 3, so the second reply fails the check above and its rows are not
                // added twice.
                loadingDialog.dismiss();
                listView.onRefreshComplete();
                try {
                    if (response != null) {
                        if (response.getCode() == 0) {
                            detailUrl = response.getData().getUrl();
                            // Rows are taken only while page is within totalPage and the list has
                            // entries. With totalPage 3, pages 1 to 3 load and page ends at 4. A
                            // later pull-up then sends 4, and a reply with an empty list falls to
                            // the next branch.
                            if (page <= response.getData().getTotalPage() && response.getData().getMessageList() != null && response.getData().getMessageList().size() > 0) {
                                if (page == 1) {
                                    // Clearing only on page 1 turns a pull-down or reload into a
                                    // full replacement, while later pages append.
                                    messageList.clear();
                                }
                                messageList.addAll(response.getData().getMessageList());
                                messageAdapter.notifyDataSetChanged();
                                // Raised only after rows were added, so an empty or failed reply
                                // leaves page unchanged for the next pull-up.
                                page++;
                            } else if (response.getData().getMessageList() == null || response.getData().getMessageList().size() <= 0) {
                                // An empty first page leaves no message to show.
                                if (page == 1) {
                                    messageList.clear();
                                    messageAdapter.notifyDataSetChanged();
                                }
                                showMessage(getString(R.string.no_more_data));
                            }
                        } else {
                            showMessage(response.getMessage());
                            // Code -100 opens VerificationPhoneActivity with the log-in-again
                            // marker, unless that screen is already the top activity of the task.
                            if (response.getCode() == -100){
                                ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                                List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(1);
                                ActivityManager.RunningTaskInfo info = activityManager.getRunningTasks(1).get(0);
                                ComponentName cn = info.topActivity;
                                if (list != null && !cn.getClassName().equals(VerificationPhoneActivity.class.getName())) {
                                    Intent intent = new Intent(MessageListActivity.this, VerificationPhoneActivity.class);
                                    intent.putExtra("whereFrom",getString(R.string.log_in_again));
                                    startActivity(intent);
                                }

                            }
                        }
                    } else {
                        showMessage(getString(R.string.data_exception));
                    }
                } catch (Exception e) {
                    // Any exception while reading the reply, such as getData() returning null on
                    // code 0, shows the data-error message.
                    showMessage(getString(R.string.data_exception));
                }
            }
        });
    }

    /**
     * A reload shows no loading dialog; the list changes only when its reply lands. The balance
     * flag is checked separately from the reload flags.
     */
    @Subscribe
    public void onEventMainThread(Integer flag) {
        // Both flags reload from the first page.
        if (1 == flag || PublicStaticData.MESSAGELIST_ACTIVITY == flag) {
            page = 1;
            queryMessageList();
        }
        if (flag == PublicStaticData.ACTIVITY_MESSAGELIST) {
            showBalanceDialog();
        }
    }

    /**
     * Shows the text stored under noHaveBalance, or an empty text if none is stored, in a
     * CustomDialog whose text view is made visible first.
     */
    private void showBalanceDialog() {
        final String content = PublicStaticData.sharedPreferences.getString("noHaveBalance", "");
        CustomDialog balanceDialog = new CustomDialog(this, R.layout.dialog_homeactivity_shop);
        TextView balanceText = (TextView) balanceDialog.findViewById(R.id.homeactivity_tv_chongzhi);
        balanceText.setVisibility(View.VISIBLE);
        balanceText.setText(content);
        balanceDialog.show();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // After unregistering, reload flags can no longer start requests for this activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes through finishActivity, and the key event still goes on to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity();
        }
        return super.onKeyDown(keyCode, event);
    }
}
