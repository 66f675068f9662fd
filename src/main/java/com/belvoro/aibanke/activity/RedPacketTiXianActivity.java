/*
 * Withdraws the red-packet balance passed in by the caller to an account the user types in, using
 * one of two payout options. The option rows call resetSelectLogo, which records payType, moves
 * the check mark and refills the account field from the value stored for that option. Submit
 * checks the amount and the account, saves the account for that option, then calls tiXian, which
 * posts the request and opens the result screen or handles the error. submitFlag is shared between
 * onClick and the callbacks, so only one request can be out at a time. A bus event can also show a
 * balance dialog.
 */
package com.belvoro.aibanke.activity;

import android.app.ActivityManager;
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
 * 红包提现;
 */
public class RedPacketTiXianActivity extends BaseActivity {

    @Bind(R.id.redpackettixian_tv_money)
    protected TextView tvMoney;
    @Bind(R.id.redpackettixian_iv_choose_zhifubao)
    protected ImageView ivChooseZhiFuBao;
    @Bind(R.id.redpackettixian_iv_choose_weichat)
    protected ImageView ivChooseWeiChat;
    @Bind(R.id.redpackettixian_et_account)
    protected EditText etAccount;

    /**
     * 1 is the weichat option and 2 is the zhifubao option, as resetSelectLogo's Javadoc says.
     * This value is sent as the type parameter.
     */
    private int payType = 2;
    /**
     * Cleared when a request is sent and set again in both callbacks, so taps during a request are
     * ignored.
     */
    private boolean submitFlag = true;
    /**
     * Read once from the extra "balance". If the extra is missing it stays 0 and fails the 0.1
     * check on submit.
     */
    private double balance = 0;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_redpacket_tixian);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        getLeftBackIv();
        getTitleTv().setText(getString(R.string.redpacket_tixian));
        loadingDialog = new LoadingDialog(this);
        if (getIntent() != null) {
            balance = getIntent().getDoubleExtra("balance", 0);
            tvMoney.setText(RMBUtil.formatRMB(this, balance));
        }
        // Starts on option 2, which also fills in the account saved earlier for that option.
        resetSelectLogo(2);
    }

    @OnClick({R.id.redpackettixian_tv_submit, R.id.redpackettixian_ll_zhifubao,
            R.id.redpackettixian_ll_weichat})
    public void onClick(View view) {
        String accountStr = etAccount.getText().toString();
        switch (view.getId()) {
            case R.id.redpackettixian_ll_zhifubao:
                resetSelectLogo(2);
                break;
            case R.id.redpackettixian_ll_weichat:
                resetSelectLogo(1);
                break;
            case R.id.redpackettixian_tv_submit:
                // The passed-in balance is the amount sent; it is checked against the 0.1 minimum.
                if (balance < 0.1){
                    showMessage("红包提现金额不能小于0.1元");
                    break;
                }
                if (accountStr == null || TextUtils.isEmpty(accountStr.trim())) {
                    showMessage("提现账号不能为空");
                    break;
                }
                if (submitFlag) {
                    submitFlag = false;
                    // The account is saved before the request is sent, so it is filled in next
                    // time whatever the server replies.
                    SharedPreferences.Editor editor = PublicStaticData.sharedPreferences.edit();
                    if (payType == 2) {
                        editor.putString("zhiFuBaoRedPacketTiXianAccount", accountStr.trim());
                    } else if (payType == 1) {
                        editor.putString("weiChatRedPacketTiXianAccount", accountStr.trim());
                    }
                    // commit writes to storage before returning, so the saved account is in place
                    // before the request starts.
                    editor.commit();
                    tiXian(payType + "", accountStr.trim());
                }
                break;
        }
    }

    /**
     * 重置选择标记;
     *
     * @param flag 1 选中微信; 2 选中支付宝
     */
    public void resetSelectLogo(int flag) {
        payType = flag;
        // Both marks are hidden first and one is shown again. A flag other than 1 or 2 leaves both
        // hidden and the account text unchanged, while payType still takes that value.
        ivChooseZhiFuBao.setVisibility(View.GONE);
        ivChooseWeiChat.setVisibility(View.GONE);
        if (flag == 2) {
            ivChooseZhiFuBao.setVisibility(View.VISIBLE);
        } else if (flag == 1) {
            ivChooseWeiChat.setVisibility(View.VISIBLE);
        }
        if (flag == 2) {
            etAccount.setText(PublicStaticData.sharedPreferences.getString("zhiFuBaoRedPacketTiXianAccount", ""));
        } else if (flag == 1) {
            etAccount.setText(PublicStaticData.sharedPreferences.getString("weiChatRedPacketTiXianAccount", ""));
        }
    }

    /**
     * 提现操作;
     *
     * @param type         提现方式 1 微信 2 支付宝
     * @param payeeAccount 收款人账号
     */
    private void tiXian(String type, String payeeAccount) {
        loadingDialog.show();
        OkHttpUtils.post().url(HttpUrl.redWithdraw)
                .addParams("type", type)
                .addParams("payeeAccount", payeeAccount)
                .addParams("money", RMBUtil.formatRMB(this, balance))
                .addParams(getString(R.string.user_id), PublicStaticData.sharedPreferences.getString("userId", ""))
                .addParams(getString(R.string.token_id), PublicStaticData.sharedPreferences.getString("tokenId", ""))
                .build().execute(new GenericsCallback<NetBean.EmptyResultEntity>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingDialog.dismiss();
                submitFlag = true;
                Log.e("NetException", e.toString());
                showMessage(getString(R.string.net_error));
            }

            @Override
            public void onResponse(NetBean.EmptyResultEntity response, int id) {
                loadingDialog.dismiss();
                submitFlag = true;
                try {
                    if (response != null) {
                        // Success opens the result screen with true and closes this one, so Back
                        // from the result does not return to the form.
                        if (response.getCode() == 0) {
                            Intent intent = new Intent(RedPacketTiXianActivity.this, RedPacketTiXianResultActivity.class);
                            intent.putExtra("tixianResult", true);
                            startActivity(intent);
                            finishActivity();
                        } else {
                            if (response.getCode() == -100) {
                                ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                                List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
                                ComponentName cn = manager.getRunningTasks(1).get(0).topActivity;
                                if (runningTaskInfos != null &&
                                        !cn.getClassName().equals(VerificationPhoneActivity.class.getName())) {
                                    Intent intent = new Intent(RedPacketTiXianActivity.this, VerificationPhoneActivity.class);
                                    intent.putExtra("whereFrom", getString(R.string.log_in_again));
                                    startActivity(intent);
                                }
                            } else if(response.getCode() == -2) {
                                showMessage(response.getMessage());
                            } else {
                                // Other failures open the result screen with false. This activity
                                // stays open underneath.
                                Intent intent = new Intent(RedPacketTiXianActivity.this, RedPacketTiXianResultActivity.class);
                                intent.putExtra("tixianResult", false);
                                startActivity(intent);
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

    @Subscribe
    public void onEventMainThread(Integer flag) {
        if (flag == PublicStaticData.ACTIVITY_REDPACKETTIXIAN) {
            showBalanceDialog();
        }
    }

    /**
     * 显示缺少余额的弹框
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
        // The binder's unbind nulls the views, and unregistering stops bus events from reaching
        // this screen once it is gone.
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
