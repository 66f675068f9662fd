/*
 * Shows the signed-in user's orders as a paged pull-to-refresh list and opens an order's detail
 * screen on tap. onCreate binds the views, registers for EventBus posts and starts the first load.
 * Each load posts the current page with the stored user and token ids. The reply either replaces
 * the list (page 1) or appends to it and moves the page counter on. Pull-down and the refresh
 * events restart from page 1, pull-up asks for the next page, and a reply with code -100 sends the
 * user to phone verification to sign in again.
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
import com.belvoro.aibanke.adapter.MyOrderListAdapter;
import com.belvoro.aibanke.bean.NetBean;
import com.belvoro.aibanke.bean.myorderlistactivity.MyOrderBean;
import com.belvoro.aibanke.bean.myorderlistactivity.MyOrderListBean;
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

public class MyOrderListActivity extends BaseActivity {

    @Bind(R.id.refresh_list_view)
    protected PullToRefreshListView refreshListView;

    /**
     * Orders shown so far; replies clear or extend this instance in place and then call
     * notifyDataSetChanged on the adapter built from it.
     */
    private List<MyOrderBean> list = new ArrayList<>();
    private MyOrderListAdapter orderAdapter;
    private LoadingDialog loadingDialog;
    /**
     * Next page to request, starting at 1; it goes up by one only after a page with orders is
     * added, and back to 1 on pull-down or a refresh event. Example: after pages 1 and 2 have
     * loaded, page is 3.
     */
    private int page = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_my_order);
        // Must run before initView, which uses refreshListView straight away.
        ButterKnife.bind(this);
        // Paired with unregister in onDestroy; until then every posted Integer reaches
        // onEventMainThread.
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        getLeftBackIv();
        getTitleTv().setText(getString(R.string.my_order));
        loadingDialog = new LoadingDialog(this);
        orderAdapter = new MyOrderListAdapter(list, this, R.layout.item_myorder);
        orderAdapter.setOnItemClickListener(new MyCommonAdapter.OnItemClickListener<MyOrderBean>() {

            @Override
            public void onItemClick(List<MyOrderBean> list, int position, MyOrderBean bean, BaseAdapter adapter) {
                Intent intent = new Intent(MyOrderListActivity.this, OrderDetailActivity.class);
                // The tapped order's number travels under the extra key orderNo.
                intent.putExtra("orderNo", bean.getOrderNum());
                startActivity(intent);
            }

        });
        refreshListView.setAdapter(orderAdapter);
        // OnRefreshListener2 separates the two gestures: pull-down restarts at page 1 so the reply
        // clears the list, and pull-up asks for page as it stands, which already points one past
        // the last page added.
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                queryMyOrders();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                queryMyOrders();
            }
        });
        // The loading dialog is shown only for this first load; later pulls rely on the list's own
        // refresh indicator, while every reply still calls dismiss.
        loadingDialog.show();
        queryMyOrders();
    }

    /**
     * 获取更多订单信息
     */
    private void queryMyOrders() {
        // The page this request asks for; its reply is dropped once page has moved on.
        final int requested = page;
        // Posts page, user id and token id as form parameters; the ids come from shared
        // preferences, with an empty string when missing, and the names of those two parameters
        // come from string resources.
        OkHttpUtils
                .post()
                .url(HttpUrl.orderInfoList)
                .addParams("page", "" + page)
                .addParams(getString(R.string.user_id), PublicStaticData.sharedPreferences.getString("userId", ""))
                .addParams(getString(R.string.token_id), PublicStaticData.sharedPreferences.getString("tokenId", ""))
                .build()
                .execute(new GenericsCallback<NetBean.MyOrderListEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Left before the reply came: its views are unbound.
                        if (isDestroyed()) return;
                        loadingDialog.dismiss();
                        Log.e("NetException", e.toString());
                        showMessage(getString(R.string.net_error));
                        // Stops the pull-to-refresh indicator so another pull can start.
                        refreshListView.onRefreshComplete();
                    }

                    @Override
                    public void onResponse(NetBean.MyOrderListEntity response, int id) {
                        // Left before the reply came: its views are unbound.
                        if (isDestroyed()) return;
                        // A pull-down or reload reset page while this request was out.
                        if (requested != page) return;
                        loadingDialog.dismiss();
                        try {
                            if (response != null) {
                                if (response.getCode() == 0) {
                                    // A page is taken only if it is within totalPage and holds at
                                    // least one order. Example: with totalPage 3, page 3 with 10
                                    // orders is appended and page becomes 4; a page 4 reply that
                                    // still holds orders is outside totalPage and not empty, so
                                    // neither branch runs and only the indicator stops.
                                    if (page <= response.getData().getTotalPage() && response.getData().getOrderList() != null && response.getData().getOrderList().size() > 0) {
                                        // Page 1 replaces the old list, so a pull-down does not
                                        // duplicate orders.
                                        if (page == 1) {
                                            list.clear();
                                        }
                                        list.addAll(response.getData().getOrderList());
                                        orderAdapter.notifyDataSetChanged();
                                        page++;
                                    } else if (response.getData().getOrderList() == null || response.getData().getOrderList().size() <= 0) {
                                        // An empty first page leaves no order to show.
                                        if (page == 1) {
                                            list.clear();
                                            orderAdapter.notifyDataSetChanged();
                                        }
                                        // Shown for any empty page, on the first load as on a
                                        // pull-up past the end.
                                        showMessage(getString(R.string.no_more_data));
                                    }
                                } else {
                                    showMessage(response.getMessage());
                                    // Code -100 opens VerificationPhoneActivity with whereFrom set
                                    // to the log-in-again string, unless that screen is already
                                    // the top activity of the running task, so repeated -100
                                    // replies do not stack it.
                                    if (response.getCode() == -100) {
                                        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                                        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
                                        ComponentName cn = manager.getRunningTasks(1).get(0).topActivity;
                                        if (runningTaskInfos != null && !cn.getClassName().equals(VerificationPhoneActivity.class.getName())) {
                                            Intent intent = new Intent(MyOrderListActivity.this, VerificationPhoneActivity.class);
                                            intent.putExtra("whereFrom", getString(R.string.log_in_again));
                                            startActivity(intent);
                                        }
                                    }
                                }
                            } else {
                                showMessage(getString(R.string.data_exception));
                            }
                        } catch (Exception e) {
                            // Any exception while reading the reply, such as getData() returning
                            // null, ends here; the refresh indicator below is still stopped.
                            showMessage(getString(R.string.data_exception));
                        }
                        refreshListView.onRefreshComplete();
                    }
                });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back calls finishActivity and still passes the key on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity();
        }
        return super.onKeyDown(keyCode, event);
    }
    @Subscribe
    public void onEventMainThread(Integer flag) {
        if (flag == 1 || flag == PublicStaticData.REFRESH_ORDERLIST) {
            page = 1;
            queryMyOrders();
        }
        if (flag == PublicStaticData.ACTIVITY_MYORDERLIST) {
            showBalanceDialog();
        }
    }

    /**
     * Builds a new CustomDialog on every call and shows the noHaveBalance preference, empty if
     * unset, in its homeactivity_tv_chongzhi view.
     */
    private void showBalanceDialog() {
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
        // Nulls refreshListView; replies that arrive later return early on their isDestroyed check
        // before touching it.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }
}
