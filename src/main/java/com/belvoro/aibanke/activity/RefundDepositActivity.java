/*
 * Reads the deposit amount from the intent and shows it through RMBUtil with "元" added. Pressing
 * the button posts a full refund with the stored user and token. Code 0 sets result 45 and then
 * finishes, -100 opens login, and any other code only shows the message. The EventBus subscription
 * from onCreate to onDestroy serves the balance notice.
 */
package com.belvoro.aibanke.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.belvoro.aibanke.R;
import com.belvoro.aibanke.bean.NetBean;
import com.belvoro.aibanke.callback.GenericsCallback;
import com.belvoro.aibanke.callback.JsonGenericsSerializator;
import com.belvoro.aibanke.util.HttpUrl;
import com.belvoro.aibanke.util.PublicStaticData;
import com.belvoro.aibanke.util.RMBUtil;
import com.belvoro.aibanke.widget.LoadingDialog;
import com.zhy.http.okhttp.OkHttpUtils;


import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 退押金. Shows the deposit passed in as "money"; a refund that went through returns result 45 so
 * the wallet queries again.
 */
public class RefundDepositActivity extends BaseActivity {

    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_refund_deposit);
        EventBus.getDefault().register(this);
        getLeftBackIv();
        getTitleTv().setText("退押金");
        loadingDialog = new LoadingDialog(this);
        // A missing "money" extra defaults to 0, which is then formatted and shown like any other
        // amount.
        double money = getIntent().getDoubleExtra("money", 0);
        ((TextView) findViewById(R.id.refunddeposit_tv_money)).setText(RMBUtil.formatRMB(this, money) + "元");
        findViewById(R.id.refunddeposit_tv_refund).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every press sends a new request; the loading dialog shown at the start of
                // allRefund covers the screen while it runs.
                allRefund();
            }
        });
    }

    /**
     * 押金全部退款
     */
    private void allRefund() {
        loadingDialog.show();
        OkHttpUtils.post().url(HttpUrl.allRefund)
                .addParams(getString(R.string.user_id), PublicStaticData.sharedPreferences.getString("userId", ""))
                .addParams(getString(R.string.token_id), PublicStaticData.sharedPreferences.getString("tokenId", ""))
                .build().execute(new GenericsCallback<NetBean.EmptyResultEntity>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingDialog.dismiss();
                Log.e("NetException", e.toString());
                showMessage(getString(R.string.net_error));
            }

            @Override
            public void onResponse(NetBean.EmptyResultEntity response, int id) {
                loadingDialog.dismiss();
                try {
                    if (response != null) {
                        // The message is shown for every reply, success included.
                        showMessage(response.getMessage());
                        if (response.getCode() == 0) {
                            // The result has to be set before finishActivity, or the caller never
                            // receives 45.
                            setResult(45);
                            finishActivity();
                        } else if (response.getCode() == -100) {
                            openLoginAgain();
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
        // Only this page's own flag shows the balance notice.
        if (flag == PublicStaticData.ACTIVITY_REFUNDDEPOSIT) {
            showBalanceNotice();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
