/*
 * Shows the red packet balance with a grid of withdrawal amounts, and moves the balance into the
 * wallet on request. netWork fetches the balance and withdrawal list and feeds both to the grid's
 * adapter and the amount text. redPacket2MyWallet posts the transfer and calls netWork again on
 * success. Both requests send the stored user and token ids, and a reply with code -100 goes
 * through loginException, which opens phone verification at most once per onStart. EventBus posts
 * can reload the balance or show a balance dialog.
 */
package com.belvoro.aibanke.activity;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvoro.aibanke.R;
import com.belvoro.aibanke.adapter.WithdrawalsListAdapter;
import com.belvoro.aibanke.bean.NetBean;
import com.belvoro.aibanke.bean.myredpacketactivity.MyRedPacketBean;
import com.belvoro.aibanke.bean.myredpacketactivity.WithdrawBean;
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

public class MyRedPacket2Activity extends BaseActivity {

    @Bind(R.id.myredpacket2_tv_money)
    TextView myredpacket2TvMoney;
    @Bind(R.id.myredpacket_gridview_reflect)
    GridView myredpacketGridviewReflect;
    @Bind(R.id.myredpacket2_tv_recharge)
    TextView myredpacket2TvRecharge;

    private WithdrawalsListAdapter listAdapter;

    /**
     * Cleared while a transfer request is out and set again in both of its callbacks, so taps
     * during a request send nothing.
     */
    private boolean redPacket2WalletFlag = true;

    private LoadingDialog loadingDialog;
    /**
     * Last balance from the server; it stays 0.00 until the first reply, which blocks recharge and
     * every withdrawal item.
     */
    private double balance = 0.00;
    /**
     * Allows one relogin redirect; loginException clears it and onStart sets it back.
     */
    private boolean loginException = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_my_red_packet2);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        getLeftBackIv();
        getTitleTv().setText(getString(R.string.my_red_packet));
        // The title bar's right icon opens RedPacketDetailListActivity.
        getRightDetailIv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToActivity(RedPacketDetailListActivity.class);
            }
        });

        loadingDialog = new LoadingDialog(this);

        listAdapter = new WithdrawalsListAdapter();
        listAdapter.setOnItemClickListener(new WithdrawalsListAdapter.OnItemClickListener<WithdrawBean>() {
            @Override
            public void onClick(WithdrawBean bean) {
                // Items below 0.1 are refused with a message, items up to the balance open
                // RedPacketTiXianActivity with the item's price under the key balance, and items
                // above the balance do nothing. Example: with balance 5.0, an item of 10 is
                // ignored and an item of 2 opens the screen with 2.
                if (bean.getPrice() < 0.1) {
                    showMessage("红包提现金额不能小于0.1元");
                    return;
                }
                if (bean.getPrice() <= balance) {
                    Intent intent = new Intent(MyRedPacket2Activity.this, RedPacketTiXianActivity.class);
                    intent.putExtra("balance", bean.getPrice());
                    startActivity(intent);
                }
            }
        });
        myredpacketGridviewReflect.setAdapter(listAdapter);

        // First load; until its reply arrives balance is 0.00, so recharge taps only show the
        // amount message.
        netWork();
    }

    @OnClick(R.id.myredpacket2_tv_recharge)
    public void onViewClicked() {
        // A zero or negative balance stops here with a message, before the flag is touched.
        if (balance <= 0.00) {
            showMessage("充入余额的金额必须大于0元");
            return;
        }
        if (redPacket2WalletFlag) {
            redPacket2WalletFlag = false;
            redPacket2MyWallet();
        }
    }

    /**
     * 访问数据
     */
    private void netWork() {
        // Posts only the stored user and token ids, and, unlike the transfer, shows no loading
        // dialog first.
        OkHttpUtils
                .post()
                .url(HttpUrl.getRedFinance)
                .addParams(getString(R.string.user_id), PublicStaticData.sharedPreferences.getString("userId", ""))
                .addParams(getString(R.string.token_id), PublicStaticData.sharedPreferences.getString("tokenId", ""))
                .build()
                .execute(new GenericsCallback<NetBean.MyRedPacketEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                        Log.e("NetException", e.toString());
                        showMessage(getString(R.string.net_error));
                    }

                    @Override
                    public void onResponse(NetBean.MyRedPacketEntity response, int id) {
                        loadingDialog.dismiss();
                        try {
                            if (response != null) {
                                if (response.getCode() == 0) {
                                    // The new balance feeds the item listener's check, the adapter
                                    // and the amount text, which RMBUtil formats.
                                    balance = response.getData().getUserMoney();
                                    listAdapter.setBalance(balance);
                                    // Empties the list the adapter holds before it is handed the
                                    // new one from the reply.
                                    if (listAdapter.getWithdrawList() != null) {
                                        listAdapter.getWithdrawList().clear();
                                    }
                                    listAdapter.setWithdrawList(response.getData().getWithdrawList());
                                    listAdapter.notifyDataSetChanged();
                                    myredpacket2TvMoney.setText(RMBUtil.formatRMB(MyRedPacket2Activity.this, balance));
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
                            // Any exception while reading the reply, such as getData() returning
                            // null, ends here with the data-exception message.
                            showMessage(getString(R.string.data_exception));
                        }
                    }
                });
    }

    /**
     * 将红包余额充入钱包
     */
    private void redPacket2MyWallet() {
        // Shown only for the transfer; both callbacks dismiss it and set redPacket2WalletFlag
        // back, on success or failure.
        loadingDialog.show();
        OkHttpUtils
                .post()
                .url(HttpUrl.crushBalance)
                .addParams(getString(R.string.user_id), PublicStaticData.sharedPreferences.getString("userId", ""))
                .addParams(getString(R.string.token_id), PublicStaticData.sharedPreferences.getString("tokenId", ""))
                .build()
                .execute(new GenericsCallback<NetBean.EmptyResultEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                        redPacket2WalletFlag = true;
                        Log.e("NetException", e.toString());
                        showMessage(getString(R.string.net_error));
                    }

                    @Override
                    public void onResponse(NetBean.EmptyResultEntity response, int id) {
                        loadingDialog.dismiss();
                        redPacket2WalletFlag = true;
                        try {
                            if (response != null) {
                                if (response.getCode() == 0) {
                                    showMessage(response.getMessage());
                                    // After a successful transfer the balance is read again, so
                                    // the amount text and grid show the new value.
                                    netWork();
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
    //检测是否需要跳转到重新登录页面
    private void loginException() {
        // Several -100 replies, say from netWork and the transfer together, open the verification
        // screen once; onStart re-arms it when the activity comes back into view.
        if (loginException) {
            loginException = false;
            ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
            ComponentName cn = manager.getRunningTasks(1).get(0).topActivity;
            // Skipped when VerificationPhoneActivity is already the top activity of the running
            // task, as read from getRunningTasks(1).
            if (runningTaskInfos != null && !cn.getClassName().equals(VerificationPhoneActivity.class.getName())) {
                Intent intent = new Intent(this, VerificationPhoneActivity.class);
                intent.putExtra("whereFrom", getString(R.string.log_in_again));
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        loginException = true;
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
        // Flags 1 and 39 reload the balance and 42 shows the balance dialog. Any other value is ignored.
        if (flag == 1 || flag == PublicStaticData.REFRESH_MYREDPACKET) {
            netWork();
        }
        if (flag == PublicStaticData.ACTIVITY_MYREDPACKET_2) {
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
        // Unbinding nulls the three view fields; unregistering below stops EventBus posts from
        // reaching this instance.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }
}
