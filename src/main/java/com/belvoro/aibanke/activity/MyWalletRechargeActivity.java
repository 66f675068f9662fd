/*
 * Lets the user top up their wallet. On create it fetches and shows the current balance. The two
 * payment rows toggle which checkmark is shown and store the chosen method in payType. The
 * recharge button validates the entered amount and posts it to the server for an order sign, and a
 * successful reply is handed to the AliPay or WXPay wrapper. A -100 code routes to the
 * phone-verification screen once per start through loginException, submitFlag blocks a second
 * request until the current one answers, and Integer events on the default EventBus can open a
 * low-balance dialog.
 */
package com.belvoro.aibanke.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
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

/**
 * 钱包充值
 */

public class MyWalletRechargeActivity extends BaseActivity {
    /**
     * 充值金额
     */
    @Bind(R.id.walletrecharge_et_input_money)
    protected EditText etInputMoney;
    /**
     * 余额
     */
    @Bind(R.id.walletrecharge_tv_balance)
    protected TextView tvBalance;
    /**
     * 选择支付宝
     */
    @Bind(R.id.walletrecharge_iv_choose_zhifubao)
    protected ImageView ivChooseZhiFuBao;
    /**
     * 选择微信
     */
    @Bind(R.id.walletrecharge_iv_choose_weichat)
    protected ImageView ivChooseWeiChat;
    /**
     * 支付方式
     */
    private int payType = 1;
    /**
     * 我的钱包余额
     */
    private double banlance = 0;
    /**
     * 防止重复提交
     */
    private boolean submitFlag = true;
    /**
     * Created in initView and shared by all three requests; each callback dismisses it before
     * handling the reply.
     */
    private LoadingDialog loadingDialog;
    /**
     * Guards loginException so a token failure opens the verification screen only once; the first
     * call clears it and onStart sets it back to true.
     */
    private boolean loginException = true;

    /**
     * 初始化ui
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_wallet_recharge);
        // Runs after setBaseContentView so the required views exist, and before initView, which
        // uses the bound fields.
        ButterKnife.bind(this);

        // Paired with the unregister in onDestroy; until then Integer events reach
        // onEventMainThread.
        EventBus.getDefault().register(this);

        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // The dialog must exist before myWallet runs, since that request shows it at once.
        loadingDialog = new LoadingDialog(this);

        //标题
        getLeftBackIv();
        getTitleTv().setText(getString(R.string.wallet_recharge));

        //充值方式
        resetSelectLogo(1);
        // The balance request starts as soon as the screen opens, and its reply fills tvBalance.
        myWallet();
    }

    /**
     * 控件点击
     */
    @OnClick({R.id.walletrecharge_ll_zhifubao, R.id.walletrecharge_ll_weichat, R.id.walletrecharge_tv_recharge})
    public void onClick(View v) {
        // Read on every click, though only the recharge branch uses it.
        String money = etInputMoney.getText().toString();
        switch (v.getId()) {
            case R.id.walletrecharge_ll_zhifubao://支付宝
                resetSelectLogo(1);
                break;
            case R.id.walletrecharge_ll_weichat://微信
                resetSelectLogo(2);
                break;
            case R.id.walletrecharge_tv_recharge://立即充值
                // Empty, zero and negative amounts are rejected; blanks or a lone point count as
                // empty. The untrimmed text is what gets sent as the money parameter.
                if (money == null || TextUtils.isEmpty(money.trim().replace(".", ""))) {
                    showMessage("请输入充值金额");
                } else {
                    // Example: "0.00" passes the emptiness check because removing the point leaves
                    // "000", then parses to 0 and gets the zero message; "-5" falls through to the
                    // negative branch.
                    if (Double.parseDouble(money.trim()) == 0) {
                        showMessage("充值金额不能为0元");
                    } else if (Double.parseDouble(money.trim()) < 0) {
                        showMessage("充值金额不低于0元");
                    } else {
                        // submitFlag is cleared before the request and set back in each callback,
                        // and also below when WeChat is missing, so a second tap while a request
                        // is pending does nothing.
                        if (submitFlag) {
                            submitFlag = false;
                            //支付宝
                            if (payType == 1) {
                                getALiSign(money);
                            }
                            //微信
                            if (payType == 2) {
                                if (TencentUtils.isWeixinAvilible(MyWalletRechargeActivity.this)) {
                                    getWeiChatSign(money);
                                } else {
                                    submitFlag = true;
                                    showMessage("请先安装微信");
                                }
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 重置充值方式logo，1：支付宝，2：微信
     */
    public void resetSelectLogo(int whichLogo) {
        // Both checkmarks are hidden first, so exactly one shows for 1 or 2; any other value still
        // sets payType but leaves both hidden.
        payType = whichLogo;
        ivChooseZhiFuBao.setVisibility(View.GONE);
        ivChooseWeiChat.setVisibility(View.GONE);
        if (whichLogo == 1) {
            ivChooseZhiFuBao.setVisibility(View.VISIBLE);
        } else if (whichLogo == 2) {
            ivChooseWeiChat.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 支付宝 获取服务器的订单信息
     */
    private void getALiSign(final String moneyStr) {
        // Both payment methods hit the same weiChatSign endpoint, and only the payType parameter
        // differs, with "2" meaning Alipay. The user and token ids come from shared preferences
        // and default to empty strings.
        loadingDialog.show();
        OkHttpUtils.post().url(HttpUrl.weiChatSign)
                .addParams("money", moneyStr)
                .addParams("type", "1")//1:充值
                .addParams("payType", "2")//1:微信，2：支付宝
                .addParams(getString(R.string.user_id), PublicStaticData.sharedPreferences.getString("userId", ""))
                .addParams(getString(R.string.token_id), PublicStaticData.sharedPreferences.getString("tokenId", ""))
                .build().execute(new GenericsCallback<NetBean.WeiChatSignEntity>(new JsonGenericsSerializator()) {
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
                        // Unlike the WeChat path, the server's message is shown for every non-null
                        // reply, including success.
                        showMessage(response.getMessage());
                        // Code 0 hands the order body to AliPay, -100 means the token was
                        // rejected, and any other code only shows the message.
                        if (response.getCode() == 0) {
                            ActivityManager.addActivity(MyWalletRechargeActivity.this);
                            final SharedPreferences.Editor editor = PublicStaticData.sharedPreferences.edit();//编辑
                            // The recharge label is stored under rechargeResult before the payment
                            // wrapper starts.
                            editor.putString("rechargeResult", "钱包充值");
                            editor.commit();//提交
                            new AliPay(MyWalletRechargeActivity.this, response.getData().getBody());
                        } else if (response.getCode() == -100) {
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
     * 微信
     */
    private void getWeiChatSign(final String moneyStr) {
        loadingDialog.show();
        // Same request as getALiSign except for payType "1", the server's code for WeChat.
        OkHttpUtils.post().url(HttpUrl.weiChatSign)
                .addParams("money", moneyStr)
                .addParams("type", "1")//1:充值
                .addParams("payType", "1")//1:微信，2：支付宝
                .addParams(getString(R.string.user_id), PublicStaticData.sharedPreferences.getString("userId", ""))
                .addParams(getString(R.string.token_id), PublicStaticData.sharedPreferences.getString("tokenId", ""))
                .build().execute(new GenericsCallback<NetBean.WeiChatSignEntity>(new JsonGenericsSerializator()) {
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
                        if (response.getCode() == 0) {
                            ActivityManager.addActivity(MyWalletRechargeActivity.this);
                            final SharedPreferences.Editor editor = PublicStaticData.sharedPreferences.edit();//编辑
                            editor.putString("rechargeResult", "钱包充值");
                            editor.commit();//提交
                            // The seven sign fields from the reply are passed to WXPay in this
                            // order: app id, partner id, prepay id, package, nonce, timestamp and
                            // sign.
                            new WXPay(MyWalletRechargeActivity.this,
                                    response.getData().getAppid(),
                                    response.getData().getPartnerid(),
                                    response.getData().getPrepayid(),
                                    response.getData().getPackageX(),
                                    response.getData().getNonceStr(),
                                    response.getData().getTimestamp(),
                                    response.getData().getSign());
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
     * 钱包
     */
    private void myWallet() {
        loadingDialog.show();
        // Unlike the payment calls, this request never touches submitFlag, so it cannot block
        // recharging.
        OkHttpUtils.post().url(HttpUrl.mywallet)
                .addParams(getString(R.string.user_id), PublicStaticData.sharedPreferences.getString("userId", ""))
                .addParams(getString(R.string.token_id), PublicStaticData.sharedPreferences.getString("tokenId", ""))
                .build().execute(new GenericsCallback<NetBean.MyWalletEntity>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingDialog.dismiss();
                Log.e("NetException", e.toString());
                showMessage(getString(R.string.net_error));
            }

            @Override
            public void onResponse(NetBean.MyWalletEntity response, int id) {
                loadingDialog.dismiss();
                try {
                    if (response != null) {
                        if (response.getCode() == 0) {
                            // The balance is kept in banlance and shown through RMBUtil's currency
                            // formatting.
                            banlance = response.getData().getUserMoney();
                            tvBalance.setText(RMBUtil.formatRMB(MyWalletRechargeActivity.this, banlance));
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
     * Token失效
     */
    private void loginException() {
        // The flag makes the body run once per start, so several failing replies do not stack
        // verification screens.
        if (loginException) {
            loginException = false;
            android.app.ActivityManager manager = (android.app.ActivityManager) getSystemService(ACTIVITY_SERVICE);
            // Only the topmost task is requested. Its top activity is compared with
            // VerificationPhoneActivity so the screen is not opened again when it is already in
            // front.
            List<android.app.ActivityManager.RunningTaskInfo> runningTaskInfoList = manager.getRunningTasks(1);
            ComponentName cn = manager.getRunningTasks(1).get(0).topActivity;
            if (runningTaskInfoList != null) {
                if (!cn.getClassName().equals(VerificationPhoneActivity.class.getName())) {
                    Intent intent = new Intent(MyWalletRechargeActivity.this, VerificationPhoneActivity.class);
                    // whereFrom tells the verification screen it was opened for a repeat login.
                    intent.putExtra("whereFrom", getString(R.string.log_in_again));
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-arms the token-failure redirect each time the screen starts again, for example after
        // returning from the verification screen.
        loginException = true;
    }

    @Subscribe
    public void onEventMainThread(Integer content) {
        // Only the constant for this screen opens the dialog; any other integer posted on the bus
        // is ignored.
        if (content == PublicStaticData.ACTIVITY_MYWALLETRECHARGE) {//showBalanceDialog
            showBalanceDialog();
        }
    }

    /**
     * 余额不足去充值
     */
    private void showBalanceDialog() {
        // The message is read from shared preferences under noHaveBalance and is empty if unset; a
        // new dialog is built for every event.
        String str = PublicStaticData.sharedPreferences.getString("noHaveBalance", "");
        final CustomDialog shopDetailDialog = new CustomDialog(this, R.layout.dialog_homeactivity_shop);
        TextView tvShopName = (TextView) shopDetailDialog.findViewById(R.id.homeactivity_tv_chongzhi);
        tvShopName.setVisibility(View.VISIBLE);
        tvShopName.setText(str);
        shopDetailDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding clears the four view fields, and unregistering stops the bus from delivering
        // events to this activity.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * 返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // finishActivity comes from the base class; the key event is still passed to the
            // superclass afterwards.
            finishActivity();
        }
        return super.onKeyDown(keyCode, event);
    }
}
