/*
 * Lists the user's coupons page by page. initView wires the adapter, the item click that opens
 * details with request 701, and pull-to-refresh, then starts the first load. Every load goes
 * through couponNetWork, which posts page, userId and tokenId. A reply that is still current
 * appends or replaces the list and advances page. page is the shared state: pull-down, a 702
 * return from details and EventBus flag 1 reset it to 1, while pull-up reuses it. Reply code -100
 * opens phone verification unless that page is already on top.
 */
package com.belvoro.aibanke.activity;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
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
import com.belvoro.aibanke.adapter.CouponAdapter;
import com.belvoro.aibanke.adapter.MyCommonAdapter;
import com.belvoro.aibanke.bean.NetBean;
import com.belvoro.aibanke.bean.coupon.CouponBean;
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
 *   我的卡券
 */

public class CouponActivity extends BaseActivity {

    @Bind(R.id.refresh_list_view)
    PullToRefreshListView refreshListView;
    /**
     * Filled in place by onResponse, and each change is followed by notifyDataSetChanged on the
     * adapter built from it.
     */
    private List<CouponBean> couponBeanList = new ArrayList<>();
    private CouponAdapter couponAdapter;
    /**
     * Next page to request: it starts at 1 and rises only after a non-empty page within totalPage
     * has been added.
     */
    private int page = 1;
    private LoadingDialog loadingDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates into the base frame so the title bar stays, and ButterKnife.bind must come
        // after it for the list id to resolve.
        setBaseContentView(R.layout.activity_coupon);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initView();
    }

    /**
     * 1.getTitleTv()设置标题
     * 2.getLeftBackIv() 隐藏的返回键显示
     */
    private void initView() {
        getTitleTv().setText("我的卡券");
        // Called only for its side effect of showing the back arrow.
        getLeftBackIv();
        loadingDialog=new LoadingDialog(this);

        couponAdapter = new CouponAdapter(couponBeanList, this, R.layout.item_coupon);
        refreshListView.setAdapter(couponAdapter);
        //子条目点击事件
        couponAdapter.setOnItemClickListener(new MyCommonAdapter.OnItemClickListener<CouponBean>() {
            @Override
            public void onItemClick(List<CouponBean> list, int position, CouponBean tData, BaseAdapter mAdapter) {
                //跳到卡券详情
                Intent intent = new Intent(CouponActivity.this, CouponDetailsActivity.class);
                intent.putExtra("couponId", list.get(position).getId());
                // 701 marks this request, and onActivityResult reloads only when details answer
                // with result 702.
                startActivityForResult(intent, 701);

            }
        });
        //界面刷新
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //顶部刷新
                page = 1;
                // Restarting at 1 makes the reply clear the list before adding.
                couponNetWork();
            }

            // After a successful load, page already holds the next page, so pull-up needs no
            // change here.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //底部加载更多
                couponNetWork();
            }
        });
        //第一次加载获取优惠劵列表
        loadingDialog.show();
        // Only this first load and the 702 reload show the loading dialog, while pulls and
        // EventBus reloads do not.
        couponNetWork();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //从卡券详情返回后重新加载列表
        if (requestCode == 701 && resultCode == 702) {
            loadingDialog.show();
            page = 1;
            couponNetWork();
        }
    }

    /**
     * 获取优惠劵列表
     */
    private void couponNetWork() {
        // The page this request asks for; its reply is dropped once page has moved on.
        final int requested = page;

        // Example: page 3 is pulled up, and a pull-down sets page to 1 before the reply. The
        // page-3 reply then sees requested 3 ≠ page 1 and is dropped, so it cannot append old rows
        // to the fresh list. Missing preferences send empty user and token values.
        OkHttpUtils.post().url(HttpUrl.couponList)
                .addParams("page", "" + page)
                .addParams(getString(R.string.user_id), PublicStaticData.sharedPreferences.getString("userId", ""))
                .addParams(getString(R.string.token_id), PublicStaticData.sharedPreferences.getString("tokenId", ""))
                .build()
                .execute(new GenericsCallback<NetBean.CouponListEntity>(new JsonGenericsSerializator()) {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Left before the reply came: its views are unbound.
                        if (isDestroyed()) return;
                        // page is left unchanged, so the next pull-up retries the same page.
                        loadingDialog.dismiss();
                        refreshListView.onRefreshComplete();
                        Log.e("NetException", e.toString());
                        showMessage(getString(R.string.net_error));
                    }

                    @Override
                    public void onResponse(NetBean.CouponListEntity response, int id) {
                        // Left before the reply came: its views are unbound.
                        if (isDestroyed()) return;
                        // A pull-down or reload reset page while this request was out.
                        if (requested != page) return;
                        loadingDialog.dismiss();
                        refreshListView.onRefreshComplete();
                        try {
                            if (response != null) {
                                if (response.getCode()==0) {
                                    // A page is added only if it is within totalPage and
                                    // non-empty. With totalPage 2, a non-empty reply for page 3
                                    // matches neither branch and shows nothing.
                                    if (page <= response.getData().getTotalPage() && response.getData().getCouponList()!=null && response.getData().getCouponList().size() > 0) {
                                        //第一页时清空旧数据
                                        if (page == 1) {
                                            couponBeanList.clear();
                                        }
                                        couponBeanList.addAll(response.getData().getCouponList());
                                        couponAdapter.notifyDataSetChanged();
                                        // Raised only after a successful add, so an error or empty
                                        // reply repeats the same page next time.
                                        page++;
                                    }else if (response.getData().getCouponList()==null||response.getData().getCouponList().size() <= 0){
                                        // An empty first page leaves no coupon to show.
                                        if (page == 1) {
                                            couponBeanList.clear();
                                            couponAdapter.notifyDataSetChanged();
                                        }
                                        // Every empty page, first or later, ends with this notice
                                        // and leaves page unchanged.
                                        showMessage(getString(R.string.no_more_data));
                                    }
                                }else{
                                        //获取优惠券列表失败
                                        showMessage(response.getMessage());

                                        if (response.getCode() == -100) {
                                            ActivityManager mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

                                            //获取最顶部的任务
                                            List<ActivityManager.RunningTaskInfo> runningTaskInfos = mActivityManager.getRunningTasks(1);
                                            ComponentName cn = mActivityManager.getRunningTasks(1).get(0).topActivity;
                                            // The same top-of-task check as
                                            // BaseActivity.openLoginAgain, so repeated -100
                                            // replies do not stack verification pages.
                                            if (runningTaskInfos != null && !cn.getClassName().equals(VerificationPhoneActivity.class.getName())) {
                                                Intent intent = new Intent(CouponActivity.this, VerificationPhoneActivity.class);
                                                intent.putExtra("whereFrom", getString(R.string.log_in_again));
                                                startActivity(intent);
                                            }
                                        }

                                    }
                            } else {
                                // A null response gets the data-exception notice, and page stays
                                // as it was.
                                showMessage(getString(R.string.data_exception));
                            }
                        } catch (Exception e) {
                            // Any runtime failure while reading the reply lands here, such as
                            // getData() returning null.
                            showMessage(getString(R.string.data_exception));
                        }

                    }
                });
    }

    /**
     * eventbus事件总线接收消息
     *
     * @param flag
     */
    @Subscribe
    public void onEventMainThread(Integer flag) {
        // Flag 1 reloads from the first page.
        if (flag == 1) {
            //刷新优惠券列表
            page = 1;
            // This reload shows no loading dialog, unlike the first load.
            couponNetWork();
        }
        // Checked separately from flag 1 rather than as an else, so one event is tested against
        // both.
        if (flag == PublicStaticData.ACTIVITY_COUPON) {
            showBalanceDialog();
        }
    }

    /**
     * Shows the same noHaveBalance dialog as BaseActivity.showBalanceNotice.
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
        // After this, refreshListView is null, so replies still in flight rely on the isDestroyed
        // checks.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // On back, removeActivity runs here and then again in BaseActivity.onKeyDown through
            // super, which also consumes the key-down.
            finishActivity();
        }
        return super.onKeyDown(keyCode, event);
    }
}
