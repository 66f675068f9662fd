/*
 * Lets the user pay the deposit through Alipay or WeChat Pay. initView fetches the deposit amount
 * with getDeposit into money and the price label. A tap on recharge then asks the server for a
 * payment signature through getALiSign or getWeiChatSign, chosen by payType, and hands the signed
 * data to AliPay or WXPay. submitFlag blocks a second signature request until the current one
 * answers. The loginException flag lets a -100 reply open the re-login screen only once between
 * onStart calls, and an EventBus Integer matching PublicStaticData.ACTIVITY_DEPOSITRECHARGE shows
 * a balance dialog.
 */
package com.belvoro.aibanke.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvoro.aibanke.R;
import com.belvoro.aibanke.alipay.AliPay;
import com.belvoro.aibanke.bean.NetBean;
import com.belvoro.aibanke.callback.GenericsCallback;
import com.belvoro.aibanke.callback.JsonGenericsSerializator;
import com.belvoro.aibanke.util.ActivityManager;
import com.belvoro.aibanke.util.HttpUrl;
import com.belvoro.aibanke.util.PublicStaticData;
import com.belvoro.aibanke.util.RMBUtil;
import com.belvoro.aibanke.util.TencentUtils;
import com.belvoro.aibanke.widget.CustomDialog;
import com.belvoro.aibanke.widget.LoadingDialog;
import com.belvoro.aibanke.wxapi.WXPay;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DepositRechargeActivity extends BaseActivity {

    @Bind(R.id.depositrecharge_tv_money)
    protected TextView tvMoney;
    @Bind(R.id.depositrecharge_iv_choose_zhifubao)
    protected ImageView ivChooseZhiFuBao;
    @Bind(R.id.depositrecharge_iv_choose_weichat)
    protected ImageView ivChooseWeiChat;

    private LoadingDialog loadingDialog;
    /**
     * Written only by resetSelectLogo, which onClick calls with 1 or 2; initView starts it at 1.
     */
    private int payType = 1;//2微信，1支付宝
    /**
     * True while no signature request is pending. onClick clears it before requesting, and
     * onError, onResponse and the missing-WeChat branch each set it back.
     */
    private boolean submitFlag = true;
    /**
     * Holds 0.00 until getDeposit succeeds. Until then a tap on recharge asks for the deposit
     * again instead of paying.
     */
    private double money = 0.00;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_deposit_recharge);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        getLeftBackIv();
        getTitleTv().setText(getString(R.string.deposit_rechage));

        // Selects Alipay so that payType and the visible tick icon agree before the first tap.
        resetSelectLogo(1);
        loadingDialog = new LoadingDialog(DepositRechargeActivity.this);
        // loadingDialog must be created before this call because getDeposit shows it at once.
        getDeposit();
    }

    @OnClick({R.id.depositrecharge_ll_zhifubao, R.id.depositrecharge_ll_weichat, R.id.depositrecharge_tv_recharge})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.depositrecharge_ll_zhifubao:
                resetSelectLogo(1);
                break;
            case R.id.depositrecharge_ll_weichat:
                resetSelectLogo(2);
                break;
            case R.id.depositrecharge_tv_recharge:
                // Also catches a zero or negative pledge returned by the server, so that reply
                // leads to another fetch rather than a payment.
                if (money <= 0) {
                    getDeposit();
                    break;
                }
                // While a signature request is pending, further taps on recharge do nothing.
                if (submitFlag) {
                    submitFlag = false;
                    // The amount is sent as the RMBUtil.formatRMB string, the same formatting used
                    // for tvMoney. The two ifs never both run because payType holds a single
                    // value.
                    if (payType == 1) {
                        getALiSign(RMBUtil.formatRMB(DepositRechargeActivity.this, money));
                    }
                    if (payType == 2) {
                        if (TencentUtils.isWeixinAvilible(this)) {
                            getWeiChatSign(RMBUtil.formatRMB(DepositRechargeActivity.this, money));
                        } else {
                            // No request was sent, so the flag is restored here; otherwise the
                            // recharge button would stay blocked.
                            submitFlag = true;
                            showMessage("请先安装微信");
                        }
                    }
                }
                break;
        }
    }

    /**
     * 改变支付样式
     *
     * @param flag
     */
    public void resetSelectLogo(int flag) {
        // Both tick icons are hidden first, then only the one for flag is shown, keeping payType
        // and the visible choice in step. Any flag other than 1 or 2 leaves both hidden.
        payType = flag;
        ivChooseZhiFuBao.setVisibility(View.GONE);
        ivChooseWeiChat.setVisibility(View.GONE);
        if (flag == 1) {//支付宝
            ivChooseZhiFuBao.setVisibility(View.VISIBLE);
        } else if (flag == 2) {//微信
            ivChooseWeiChat.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取支付宝签名
     */
    private void getALiSign(String moneyStr) {
        loadingDialog.show();
        // Uses the same weiChatSign endpoint as getWeiChatSign, and both send type "2". They
        // differ only in the payType parameter, which is "2" here and "1" there, the reverse of
        // this class's payType field, where 1 means Alipay.
        OkHttpUtils.post()
                .url(HttpUrl.weiChatSign)
                .addParams("money", moneyStr)
                .addParams("type", "2")
                .addParams("payType", "2")
                .addParams(DepositRechargeActivity.this.getString(R.string.user_id), PublicStaticData.sharedPreferences.getString("userId", ""))
                .addParams(DepositRechargeActivity.this.getString(R.string.token_id), PublicStaticData.sharedPreferences.getString("tokenId", ""))
                .build()
                .execute(new GenericsCallback<NetBean.WeiChatSignEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                        // Restored in both callbacks so that a failed or answered request
                        // re-enables the recharge button.
                        submitFlag = true;
                        Log.e("NetException", e.toString());
                        showMessage(getString(R.string.net_error));
                    }

                    @Override
                    public void onResponse(NetBean.WeiChatSignEntity response, int id) {
                        loadingDialog.dismiss();
                        submitFlag = true;
                        try {
                            if (response != null) {
                                // Unlike getWeiChatSign, this path shows the server message for
                                // every reply, including success.
                                showMessage(response.getMessage());
                                if (response.getCode() == 0) {
                                    // Registers this activity with the app's own util
                                    // ActivityManager. Because that class is imported here,
                                    // loginException has to spell out android.app.ActivityManager
                                    // in full.
                                    ActivityManager.addActivity(DepositRechargeActivity.this);

                                    // commit() writes the "rechargeResult" entry synchronously, so
                                    // it is saved before the payment is started below.
                                    SharedPreferences.Editor editor = PublicStaticData.sharedPreferences.edit();
                                    editor.putString("rechargeResult", "押金充值");
                                    editor.commit();

                                    // Hands the body from the reply to AliPay. A missing data
                                    // object throws into the catch below, which shows the
                                    // data-exception message.
                                    new AliPay(DepositRechargeActivity.this, response.getData().getBody());
                                } else if (response.getCode() == -100) {
                                    // Other non-zero codes get only the message already shown
                                    // above.
                                    loginException();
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
     * 获取微信签名，微信支付
     *
     * @param moneyStr
     */
    private void getWeiChatSign(String moneyStr) {
        loadingDialog.show();
        OkHttpUtils.post()
                .url(HttpUrl.weiChatSign)
                .addParams("money", moneyStr)
                .addParams("type", "2")
                .addParams("payType", "1")
                .addParams(DepositRechargeActivity.this.getString(R.string.user_id), PublicStaticData.sharedPreferences.getString("userId", ""))
                .addParams(DepositRechargeActivity.this.getString(R.string.token_id), PublicStaticData.sharedPreferences.getString("tokenId", ""))
                .build()
                .execute(new GenericsCallback<NetBean.WeiChatSignEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                        submitFlag = true;
                        Log.e("NetException", e.toString());
                        showMessage(getString(R.string.net_error));
                    }

                    @Override
                    public void onResponse(NetBean.WeiChatSignEntity response, int id) {
                        loadingDialog.dismiss();
                        submitFlag = true;
                        try {
                            if (response != null) {
                                // On success, the same registration and "rechargeResult" write as
                                // the Alipay path run before WXPay is created.
                                if (response.getCode() == 0) {
                                    ActivityManager.addActivity(DepositRechargeActivity.this);

                                    SharedPreferences.Editor editor = PublicStaticData.sharedPreferences.edit();
                                    editor.putString("rechargeResult", "押金充值");
                                    editor.commit();

                                    // The seven signed fields come from the server reply and are
                                    // passed to WXPay in this order, as received.
                                    new WXPay(DepositRechargeActivity.this, response.getData().getAppid(),
                                            response.getData().getPartnerid(), response.getData().getPrepayid(),
                                            response.getData().getPackageX(), response.getData().getNonceStr(),
                                            response.getData().getTimestamp(), response.getData().getSign());
                                } else {
                                    showMessage(response.getMessage());
                                    if (response.getCode() == -100) {
                                        loginException();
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
     * Asks the pledge endpoint for the deposit using only the tokenId. On code 0 the amount goes
     * into money and tvMoney; for example, a pledge of 99 sets money to 99.0, so the next recharge
     * tap pays instead of fetching again.
     */
    private void getDeposit() {
        loadingDialog.show();
        OkHttpUtils.post()
                .url(HttpUrl.pledge)
                .addParams(this.getString(R.string.token_id), PublicStaticData.sharedPreferences.getString("tokenId", ""))
                .build()
                .execute(new GenericsCallback<NetBean.DepositEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                        Log.e("NetException", e.toString());
                        showMessage(getString(R.string.net_error));
                    }

                    @Override
                    public void onResponse(NetBean.DepositEntity response, int id) {
                        // Dismissed first in both callbacks, so the dialog shown above closes
                        // however the request ends.
                        loadingDialog.dismiss();
                        try {
                            if (response != null) {
                                if (response.getCode() == 0) {
                                    money=response.getData().getPledge();
                                    tvMoney.setText(RMBUtil.formatRMB(DepositRechargeActivity.this, money));
                                } else {
                                    showMessage(response.getMessage());
                                    if (response.getCode() == -100) {
                                        loginException();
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
    /**********************登录异常**********************/
    private boolean loginException=true;
    /**
     * The body runs only while the loginException flag is true and clears it first. Several -100
     * replies from the three requests therefore open at most one login screen until onStart sets
     * the flag again.
     */
    private void loginException() {
        if (loginException) {
            loginException=false;
            android.app.ActivityManager myManager = (android.app.ActivityManager) this.getSystemService(this.ACTIVITY_SERVICE);
            List<android.app.ActivityManager.RunningTaskInfo> runningTaskInfos = myManager.getRunningTasks(1);

            android.app.ActivityManager manager = (android.app.ActivityManager) getSystemService(ACTIVITY_SERVICE);
            ComponentName cn = manager.getRunningTasks(1).get(0).topActivity;
            // Same check as in the coupon screen: nothing is started when
            // VerificationPhoneActivity is already the top activity of the running task.
            if (runningTaskInfos != null&&!cn.getClassName().equals(VerificationPhoneActivity.class.getName())) {
                Intent intent = new Intent(this, VerificationPhoneActivity.class);
                intent.putExtra("whereFrom", this.getString(R.string.log_in_again));
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Setting the flag again here means that after the user returns to this screen, for
        // example from the login screen, a later -100 can open it again.
        loginException=true;
    }

    /**
     * Only PublicStaticData.ACTIVITY_DEPOSITRECHARGE is acted on; other Integer events on the bus
     * are ignored here.
     */
    @Subscribe
    public void onEventMainThread(Integer flag) {//发布11则显示余额提示
        if(flag==PublicStaticData.ACTIVITY_DEPOSITRECHARGE){
            showBalanceDialog();
        }
    }
    private void showBalanceDialog() {
        // Shows the text stored under "noHaveBalance", or an empty text when nothing is stored.
        // Each call builds a fresh dialog.
        String content= PublicStaticData.sharedPreferences.getString("noHaveBalance","");
        CustomDialog shopDetailDialog= new CustomDialog(this, R.layout.dialog_homeactivity_shop);
        TextView shopName = (TextView) shopDetailDialog.findViewById(R.id.homeactivity_tv_chongzhi);
        shopName.setVisibility(View.VISIBLE);
        shopName.setText(content);
        shopDetailDialog.show();
    }
    @Override
    protected void onDestroy() {
        // Unregistering pairs with the register in onCreate, so later events are not delivered to
        // this finished activity.
        super.onDestroy();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back calls finishActivity and then still passes the key event on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity();
        }
        return super.onKeyDown(keyCode, event);
    }
}
