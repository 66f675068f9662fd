/*
 * Shows one rental order fetched from the server by its order number, and lets the user report the
 * item lost while the order is in state 1. onCreate binds the views, registers with EventBus and
 * calls initView, which reads the orderNo extra and starts queryOrderInfo. That response fills the
 * rows for states 1 to 5 and records orderState and the deposit in balance. The lost-report
 * dialog's OK calls missingBao, and a successful report re-runs queryOrderInfo. The flags isBaoShi
 * and loginException gate repeated reports and repeated login redirects, while EventBus events can
 * trigger a re-query or a balance dialog.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.belvoro.aibanke.R;
import com.belvoro.aibanke.bean.NetBean;
import com.belvoro.aibanke.callback.GenericsCallback;
import com.belvoro.aibanke.callback.JsonGenericsSerializator;
import com.belvoro.aibanke.util.HttpUrl;
import com.belvoro.aibanke.util.PublicStaticData;
import com.belvoro.aibanke.util.RMBUtil;
import com.belvoro.aibanke.widget.CustomDialog;
import com.belvoro.aibanke.widget.LoadingDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 描述：订单详情页
 */
public class OrderDetailActivity extends BaseActivity {
    /**
     * The fields below are filled by the generated binder during ButterKnife.bind and nulled again
     * by ButterKnife.unbind. They must stay non-private, since the binder assigns them directly.
     */
    @Bind(R.id.orderdetail_iv_order_state_pic)
    protected ImageView ivOrderStatePic;
    @Bind(R.id.orderdetail_tv_order_state)
    protected TextView tvOrderState;

    /**
     * Container for the lost-report controls, shown only for an order in state 1 and hidden by the
     * branches for states 2 to 5.
     */
    @Bind(R.id.orderdetail_ll_losing_model)
    protected LinearLayout llLosingModel;
    @Bind(R.id.orderdetail_tv_losing_btn)
    protected TextView tvLosingBtn;
    @Bind(R.id.orderdetail_tv_tip)
    protected TextView tvTip;
    /**
     * Receives the image that Glide loads from the order's rechargeImg value in state 1; a
     * placeholder is shown while loading and on error.
     */
    @Bind(R.id.orderdetail_iv_erweima)
    protected ImageView ivEeWeiMa;
    /**
     * Cost block holding the consumption-time and consumption-amount rows; hidden in state 1 and
     * shown for states 2 to 5.
     */
    @Bind(R.id.orderdetail_ll_center_xiaofei)
    protected LinearLayout llCenterCost;
    @Bind(R.id.orderdetail_ll_xiaofeishichang)
    protected LinearLayout llXiaoFeiShiChang;
    @Bind(R.id.orderdetail_ll_xiaofeijine)
    protected LinearLayout llXiaoFeiJinE;
    @Bind(R.id.orderdetail_tv_xiaofeishichang)
    protected TextView tvXiaoFeiShiChang;
    @Bind(R.id.orderdetail_tv_xiaofeijine)
    protected TextView tvXiaoFeiJinE;
    @Bind(R.id.orderdetail_tv_yichanshengfeiyong)
    protected TextView tvYiChanShengFeiYong;
    @Bind(R.id.orderdetail_tv_baoxiukoufei)
    protected TextView tvBaoXiuKouFei;
    @Bind(R.id.orderdetail_tv_zerenren)
    protected TextView tvZeRenRen;
    @Bind(R.id.orderdetail_tv_diushikoufei)
    protected TextView tvDiuShiKouFei;
    @Bind(R.id.orderdetail_tv_jieyongshijian)
    protected TextView tvJieYongShiJian;
    @Bind(R.id.orderdetail_tv_jieyongshanghu)
    protected TextView tvJieYongShangHu;
    @Bind(R.id.orderdetail_tv_guihuanshijian)
    protected TextView tvGuiHuanShiJian;
    @Bind(R.id.orderdetail_tv_guihuanshanghu)
    protected TextView tvGuiHuanShangHu;
    @Bind(R.id.orderdetail_tv_baoshishijian)
    protected TextView tvBaoShiShiJian;
    @Bind(R.id.orderdetail_tv_baoxiushijian)
    protected TextView tvBaoXiuShiJian;
    @Bind(R.id.orderdetail_tv_baoxiushanghu)
    protected TextView tvBaoXiuShangHu;
    @Bind(R.id.orderdetail_tv_order_number)
    protected TextView tvOrderNo;
    @Bind(R.id.orderdetail_ll_yichanshengfeiyong)
    protected LinearLayout llYiChanShengFeiYong;
    @Bind(R.id.orderdetail_ll_baoxiukoufei)
    protected LinearLayout llBaoXiuKouFei;
    @Bind(R.id.orderdetail_ll_zerenren)
    protected LinearLayout llZeRenRen;
    @Bind(R.id.orderdetail_ll_diushikoufei)
    protected LinearLayout llDiuShiKouFei;
    @Bind(R.id.orderdetail_ll_jieyongshijian)
    protected LinearLayout llJieYongShiJian;
    @Bind(R.id.orderdetail_ll_jieyongshanghu)
    protected LinearLayout llJieYongShangHu;
    @Bind(R.id.orderdetail_ll_guihuanshijian)
    protected LinearLayout llGuiHuanShiJian;
    @Bind(R.id.orderdetail_ll_guihuanshanghu)
    protected LinearLayout llGuiHuanShangHu;
    @Bind(R.id.orderdetail_ll_baoshishijian)
    protected LinearLayout llBaoShiShiJian;
    @Bind(R.id.orderdetail_ll_baoxiushijian)
    protected LinearLayout llBaoXiuShiJian;
    @Bind(R.id.orderdetail_ll_baoxiushanghu)
    protected LinearLayout llBaoXiuShangHu;
    @Bind(R.id.orderdetail_ll_order_number)
    protected LinearLayout llOrderNum;

    /**
     * Visible only for state 5 orders; its click opens GiveFeedBackActivity.
     */
    @Bind(R.id.orderdetail_tv_give_feedback)
    protected TextView tvGiveFeedBack;

    /**
     * Shown at the start of each request and dismissed first thing in every onError and
     * onResponse, so each show has one matching dismiss.
     */
    private LoadingDialog loadingDialog;
    /**
     * Sent as orderNum to both endpoints. It starts empty and is replaced by the intent extra in
     * initView.
     */
    private String orderNo = "";
    /**
     * True when a lost report may be sent. The OK handler clears it before calling missingBao, so
     * a second confirmation cannot start another report while one is in flight. Every failure path
     * and every queryOrderInfo response set it back to true.
     */
    private boolean isBaoShi = true;
    /**
     * Last order state from the server, where 1 to 5 are handled. The value 0 means no detail has
     * loaded, which keeps the lost-report guard closed until a response reports state 1.
     */
    private int orderState = 0;
    /**
     * Deposit from the last response's pledge, shown in the lost-report confirmation text; stays 0
     * until a response carries data.
     */
    private double balance = 0;
    /**
     * Allows one redirect to the verification screen. loginException clears it and onStart sets it
     * again, so several -100 responses while the screen stays visible open that screen only once.
     */
    private boolean loginException = true;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be in place before ButterKnife.bind, because bind looks up every
        // required view and throws when one is missing.
        setBaseContentView(R.layout.activity_order_detail);
        ButterKnife.bind(this);
        // Registering before initView lets events posted while the first query runs reach
        // onEventMainThread; onDestroy unregisters.
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        getLeftBackIv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posting REFRESH_ORDERLIST before finishing lets a subscribed order list reload
                // and reflect changes made here, such as a lost report. onKeyDown does the same
                // for the hardware back key.
                EventBus.getDefault().post(PublicStaticData.REFRESH_ORDERLIST);
                finishActivity();
            }
        });
        getTitleTv().setText(getString(R.string.order_detail));

        loadingDialog = new LoadingDialog(this);

        // The query runs on creation when an intent is present. orderNo then holds whatever the
        // orderNo extra contains, which is null if the caller did not set it.
        if (getIntent()!=null) {
            orderNo = getIntent().getStringExtra("orderNo");
            queryOrderInfo();
        }
    }

    @OnClick({R.id.orderdetail_tv_losing_btn, R.id.orderdetail_tv_give_feedback})
    public void onClick(View v) {
        // Both clickable views share this handler and are told apart by view id; the binder
        // forwards their debounced clicks here.
        switch (v.getId()) {
            case R.id.orderdetail_tv_losing_btn:
                final CustomDialog cancelDialog = new CustomDialog(OrderDetailActivity.this,
                        R.layout.dialog_ok_cancel_layout);
                // Outside touches do not close the dialog, so it ends only through cancel or OK.
                // The title set next embeds balance formatted by RMBUtil, which is the deposit
                // from the latest response.
                cancelDialog.setCanceledOnTouchOutside(false);
                ((TextView) cancelDialog.findViewById(R.id.tv_title)).setText("因充电宝丢失无法归还，我同意扣除" + RMBUtil.formatRMB(this, balance) + "元押金作为赔偿金并自动结束订单");
                cancelDialog.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelDialog.dismiss();
                    }
                });
                cancelDialog.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The report is sent only for a state 1 order with no report pending;
                        // otherwise OK just closes the dialog. For example, after a successful
                        // report the re-query may move orderState to 2, and a later OK then sends
                        // nothing.
                        if (isBaoShi && orderState == 1) {
                            isBaoShi = false;
                            missingBao();
                        }
                        cancelDialog.dismiss();
                    }
                });
                cancelDialog.show();
                break;
            case R.id.orderdetail_tv_give_feedback:
                // Opens the feedback screen without extras.
                Intent intent = new Intent(this, GiveFeedBackActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 查询订单详情
     */
    private void queryOrderInfo() {
        // The token is read from shared preferences under tokenId, falling back to an empty string
        // when absent. It is sent under the key named by the token_id string resource.
        loadingDialog.show();
        OkHttpUtils.post().url(HttpUrl.orderInfoDetails)
                .addParams("orderNum", orderNo)
                .addParams(getString(R.string.token_id), PublicStaticData.sharedPreferences.getString("tokenId", ""))
                .build().execute(new GenericsCallback<NetBean.MyOrderDetailEntity>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingDialog.dismiss();
                // A network failure also reopens the lost-report guard, so a report whose flag was
                // cleared can be tried again after this query fails.
                isBaoShi = true;
                Log.e("NetException", e.toString());
                showMessage(getString(R.string.net_error));
            }

            @Override
            public void onResponse(NetBean.MyOrderDetailEntity response, int id) {
                loadingDialog.dismiss();
                //押金
                if (response != null && response.getData() != null) {
                    // The deposit is read before the code is checked, so a response with a
                    // non-zero code that still carries data also updates balance.
                    balance = response.getData().getPledge();
                }
                // Any response reopens the lost-report guard; after a successful missingBao this
                // is where isBaoShi becomes true again.
                isBaoShi = true;
                // The catch turns any exception while reading the response or filling views, such
                // as a code 0 response with no data, into the data_exception message instead of a
                // crash.
                try {
                    if (response != null && response.getCode() == 0) {
                        //订单状态
                        orderState = response.getData().getState();
                        // Each state branch only changes the visibility of the rows it names, and
                        // rows it leaves alone keep whatever visibility the layout or an earlier
                        // response gave them. A state outside 1 to 5 changes no row but still
                        // shows the order number below.
                        if (orderState == 1) {
                            //借用中
                            ivOrderStatePic.setImageResource(R.mipmap.general_success);
                            tvOrderState.setText("借用中");
                            llLosingModel.setVisibility(View.VISIBLE);
                            // A rechargeTime of 0 hides the tip and 1 shows it; any other value
                            // leaves its visibility unchanged.
                            if (response.getData().getRechargeTime() == 0) {
                                tvTip.setVisibility(View.GONE);
                            } else if (response.getData().getRechargeTime() == 1){
                                tvTip.setVisibility(View.VISIBLE);
                            }
                            Glide.with(OrderDetailActivity.this)
                                    .load("https://www.sharepower.example/sharepowerbank/upload/upload/" + response.getData().getRechargeImg())
                                    .placeholder(R.mipmap.placeholder)
                                    .error(R.mipmap.placeholder)
                                    .into(ivEeWeiMa);
                            llCenterCost.setVisibility(View.GONE);
                            llYiChanShengFeiYong.setVisibility(View.VISIBLE);
                            llJieYongShiJian.setVisibility(View.VISIBLE);
                            llJieYongShangHu.setVisibility(View.VISIBLE);
                            // generateMoney goes through RMBUtil and gets the yuan suffix; the
                            // other money rows use the same formatter.
                            tvYiChanShengFeiYong.setText(RMBUtil.formatRMB(OrderDetailActivity.this, response.getData().getGenerateMoney()) + "元");
                            tvJieYongShiJian.setText(response.getData().getLendTime());
                            tvJieYongShangHu.setText(response.getData().getLendMerchant());
                            tvGiveFeedBack.setVisibility(View.GONE);
                        } else if (orderState == 2) {
                            //已报失
                            ivOrderStatePic.setImageResource(R.mipmap.general_success);
                            tvOrderState.setText("已报失");
                            // State 2 hides the lost-report controls and the accrued-fee row. It
                            // shows the cost block, the loss amount, the lend time and merchant,
                            // and the lossTime row.
                            llLosingModel.setVisibility(View.GONE);
                            llYiChanShengFeiYong.setVisibility(View.GONE);
                            llCenterCost.setVisibility(View.VISIBLE);
                            llXiaoFeiShiChang.setVisibility(View.VISIBLE);
                            llXiaoFeiJinE.setVisibility(View.VISIBLE);
                            tvXiaoFeiShiChang.setText(response.getData().getConsumptionTime());
                            tvXiaoFeiJinE.setText("￥" + RMBUtil.formatRMB(OrderDetailActivity.this, response.getData().getConsumptionMoney()));
                            llDiuShiKouFei.setVisibility(View.VISIBLE);
                            llJieYongShiJian.setVisibility(View.VISIBLE);
                            llJieYongShangHu.setVisibility(View.VISIBLE);
                            llBaoShiShiJian.setVisibility(View.VISIBLE);
                            tvDiuShiKouFei.setText(RMBUtil.formatRMB(OrderDetailActivity.this, response.getData().getLossMoney()) + "元");
                            tvJieYongShiJian.setText(response.getData().getLendTime());
                            tvJieYongShangHu.setText(response.getData().getLendMerchant());
                            tvBaoShiShiJian.setText(response.getData().getLossTime());
                            tvGiveFeedBack.setVisibility(View.GONE);
                        } else if (orderState == 3) {
                            //已报修
                            ivOrderStatePic.setImageResource(R.mipmap.general_success);
                            tvOrderState.setText("已报修");
                            // State 3 shows the cost block, the repairMoney deduction,
                            // dutyOfficer, the lend time and merchant, and the repair time and
                            // merchant.
                            llLosingModel.setVisibility(View.GONE);
                            llYiChanShengFeiYong.setVisibility(View.GONE);
                            llCenterCost.setVisibility(View.VISIBLE);
                            llXiaoFeiShiChang.setVisibility(View.VISIBLE);
                            llXiaoFeiJinE.setVisibility(View.VISIBLE);
                            tvXiaoFeiShiChang.setText(response.getData().getConsumptionTime());
                            tvXiaoFeiJinE.setText("￥" + RMBUtil.formatRMB(OrderDetailActivity.this, response.getData().getConsumptionMoney()));
                            llBaoXiuKouFei.setVisibility(View.VISIBLE);
                            llZeRenRen.setVisibility(View.VISIBLE);
                            llJieYongShiJian.setVisibility(View.VISIBLE);
                            llJieYongShangHu.setVisibility(View.VISIBLE);
                            llBaoXiuShiJian.setVisibility(View.VISIBLE);
                            llBaoXiuShangHu.setVisibility(View.VISIBLE);
                            tvBaoXiuKouFei.setText(RMBUtil.formatRMB(OrderDetailActivity.this, response.getData().getRepairMoney()) + "元");
                            tvZeRenRen.setText(response.getData().getDutyOfficer());
                            tvJieYongShiJian.setText(response.getData().getLendTime());
                            tvJieYongShangHu.setText(response.getData().getLendMerchant());
                            tvBaoXiuShiJian.setText(response.getData().getRepairTime());
                            tvBaoXiuShangHu.setText(response.getData().getRepairMerchant());
                            tvGiveFeedBack.setVisibility(View.GONE);
                        } else if (orderState == 4) {
                            //租借失败
                            ivOrderStatePic.setImageResource(R.mipmap.general_error);
                            tvOrderState.setText("租借失败");
                            // State 4 uses the error image and shows only the consumption amount
                            // and the lend merchant; the consumption-time row is hidden.
                            llLosingModel.setVisibility(View.GONE);
                            llCenterCost.setVisibility(View.VISIBLE);
                            llXiaoFeiShiChang.setVisibility(View.GONE);
                            llXiaoFeiJinE.setVisibility(View.VISIBLE);
                            tvXiaoFeiJinE.setText("￥" + RMBUtil.formatRMB(OrderDetailActivity.this, response.getData().getConsumptionMoney()));
                            llJieYongShangHu.setVisibility(View.VISIBLE);
                            tvJieYongShangHu.setText(response.getData().getLendMerchant());
                            tvGiveFeedBack.setVisibility(View.GONE);
                        } else if (orderState == 5) {
                            //已归还
                            ivOrderStatePic.setImageResource(R.mipmap.general_success);
                            tvOrderState.setText("已归还");
                            // State 5 shows the return time and merchant beside the lend rows, and
                            // it is the only state that shows the feedback button.
                            llLosingModel.setVisibility(View.GONE);
                            llYiChanShengFeiYong.setVisibility(View.GONE);
                            llCenterCost.setVisibility(View.VISIBLE);
                            llXiaoFeiShiChang.setVisibility(View.VISIBLE);
                            llXiaoFeiJinE.setVisibility(View.VISIBLE);
                            tvXiaoFeiShiChang.setText(response.getData().getConsumptionTime());
                            tvXiaoFeiJinE.setText("￥" + RMBUtil.formatRMB(OrderDetailActivity.this, response.getData().getConsumptionMoney()));
                            llJieYongShiJian.setVisibility(View.VISIBLE);
                            llJieYongShangHu.setVisibility(View.VISIBLE);
                            llGuiHuanShiJian.setVisibility(View.VISIBLE);
                            llGuiHuanShangHu.setVisibility(View.VISIBLE);
                            tvJieYongShiJian.setText(response.getData().getLendTime());
                            tvJieYongShangHu.setText(response.getData().getLendMerchant());
                            tvGuiHuanShiJian.setText(response.getData().getReturnTime());
                            tvGuiHuanShangHu.setText(response.getData().getReturnMerchant());
                            tvGiveFeedBack.setVisibility(View.VISIBLE);
                        }
                        //订单号展示
                        llOrderNum.setVisibility(View.VISIBLE);
                        // Runs for every code 0 response, whatever the state.
                        tvOrderNo.setText(response.getData().getOrderNum());
                    } else if (response != null && response.getCode() != 0) {
                        showMessage(response.getMessage());
                        // Code -100 also sends the user to re-verify, after the server's message
                        // has been shown.
                        if (response.getCode() == -100) {
                            loginException();
                        }
                    } else if (response == null) {
                        showMessage(getString(R.string.data_exception));
                    }
                } catch (Exception e) {
                    showMessage(getString(R.string.data_exception));
                }
            }
        });
    }


    /**
     * 充电宝报失
     */
    private void missingBao() {
        // Reached only from the OK handler after it cleared isBaoShi, so every path here that does
        // not lead to a re-query restores that flag.
        loadingDialog.show();
        OkHttpUtils.post().url(HttpUrl.chongDianBaoLose)
                .addParams("orderNum", orderNo)
                .addParams(getString(R.string.token_id), PublicStaticData.sharedPreferences.getString("tokenId", ""))
                .build().execute(new GenericsCallback<NetBean.EmptyResultEntity>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingDialog.dismiss();
                isBaoShi = true;
                Log.e("NetException", e.toString());
                showMessage(getString(R.string.net_error));
            }

            @Override
            public void onResponse(NetBean.EmptyResultEntity response, int id) {
                loadingDialog.dismiss();
                try {
                    if (response != null) {
                        showMessage(response.getMessage());
                        if (response.getCode() == 0) {
                            // On success the button is grayed and the detail is fetched again, so
                            // the rows follow whatever state the server now reports, and that
                            // response reopens isBaoShi.
                            tvLosingBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.losing_btn_gray_bg_style));
                            queryOrderInfo();
                        } else {
                            // A rejected report allows another attempt; -100 also triggers the
                            // re-verification redirect.
                            isBaoShi = true;
                            if (response.getCode() == -100) {
                                loginException();
                            }
                        }
                    } else  {
                        isBaoShi = true;
                        showMessage(getString(R.string.data_exception));
                    }
                } catch (Exception e) {
                    isBaoShi = true;
                    showMessage(getString(R.string.data_exception));
                }
            }
        });
    }

    /**
     * 跳转重新登录
     */
    private void loginException() {
        // Only the first call since the last onStart can redirect.
        if (loginException) {
            loginException = false;
            ActivityManager manager = ((ActivityManager) getSystemService(ACTIVITY_SERVICE));
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
            ComponentName cn = manager.getRunningTasks(1).get(0).topActivity;
            // The redirect is skipped when the top activity of the running task is already
            // VerificationPhoneActivity, so an open verification screen is not stacked a second
            // time.
            if (runningTaskInfos != null && !cn.getClassName().equals(VerificationPhoneActivity.class.getName())) {
                //打开验证手机页重新登录
                Intent intent = new Intent(this, VerificationPhoneActivity.class);
                intent.putExtra("whereFrom", getString(R.string.log_in_again));
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-arming here lets a user who returns from the verification screen be redirected again
        // if a later request still returns -100.
        loginException = true;
    }

    @Subscribe
    public void onEventMainThread(Integer type) {
        // Event 1 or ORDERDETAIL_ACTIVITY re-fetches the detail, and ACTIVITY_ORDERDETAIL opens
        // the balance dialog; the two checks are independent, so a value matching both does both.
        // With no thread mode given, EventBus delivers on the posting thread, and both paths touch
        // views.
        if (type == 1 || type == PublicStaticData.ORDERDETAIL_ACTIVITY) {
            queryOrderInfo();
        }
        if (type==PublicStaticData.ACTIVITY_ORDERDETAIL){
            showBalanceDialog();
        }
    }
    private void showBalanceDialog(){
        // The message comes from shared preferences under noHaveBalance and is empty when that key
        // is missing. No button handlers are wired for this dialog here.
        String content= PublicStaticData.sharedPreferences.getString("noHaveBalance","");
        final CustomDialog shopDetailDialog = new CustomDialog(OrderDetailActivity.this,R.layout.dialog_homeactivity_shop);
        TextView shop_name = (TextView) shopDetailDialog.findViewById(R.id.homeactivity_tv_chongzhi);
        shop_name.setVisibility(View.VISIBLE);
        shop_name.setText(content);
        shopDetailDialog.show();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls every view field, and unregistering stops event delivery to this
        // instance.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Same as the toolbar back arrow: post REFRESH_ORDERLIST, then finish; the key event
            // is still passed on to super.
            EventBus.getDefault().post(PublicStaticData.REFRESH_ORDERLIST);
            finishActivity();
        }
        return super.onKeyDown(keyCode, event);
    }
}
