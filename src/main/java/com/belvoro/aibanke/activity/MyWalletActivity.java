/*
 * Shows the user's balance and deposit, fetched from the wallet endpoint, and offers recharge,
 * deposit payment or deposit refund. onCreate binds the views and registers with EventBus before
 * initView starts the first query. The reply stores the amounts in fields and fills the texts. The
 * stored deposit then decides what the deposit button opens. A refund screen started with request
 * 44 that returns result 45 triggers a new query, as do certain Integer events; onDestroy unbinds
 * the views and unregisters.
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
 * 我的钱包
 */
public class MyWalletActivity extends BaseActivity {

    @Bind(R.id.mywallet_tv_money)
    protected TextView tvMoney;//余额
    @Bind(R.id.mywallet_tv_yajin)
    protected TextView tvYaJin;
    @Bind(R.id.mywallet_tv_chongyajin)
    protected TextView tvChongYaJin;

    private LoadingDialog loadingDialog;
    /**
     * Set only from a successful reply, so it stays 0 until one arrives. Until then the deposit
     * button opens the deposit recharge screen rather than the refund screen.
     */
    private double deposit=0;//押金金额
    private double userMondy=0;//用户余额

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_my_wallet);
        // Must run before initView, since the query reply writes into the bound text views.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        getLeftBackIv();
        getTitleTv().setText(getString(R.string.my_wallet));

        loadingDialog = new LoadingDialog(this);
        // The right-hand icon from the base screen opens the account detail list.
        getRightDetailIv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToActivity(MyWalletDetailListActivity.class);
            }
        });
        myWallet();
    }

    @OnClick({R.id.mywallet_tv_recharge,R.id.mywallet_tv_chongyajin})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.mywallet_tv_recharge:
                //充值
                goToActivity(MyWalletRechargeActivity.class);
                break;
            case R.id.mywallet_tv_chongyajin:
                //有押金时退押金，否则充值押金
                if(deposit>0) {
                    Intent intent=new Intent(this,RefundDepositActivity.class);
                    intent.putExtra("money",deposit);
                    // Request code 44 is what onActivityResult checks for. The refund screen
                    // receives the current deposit as a double extra named money.
                    startActivityForResult(intent,44);
                }else {
                    goToActivity(DepositRechargeActivity.class);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other combination, such as leaving the refund screen with a different result code,
        // keeps the shown amounts as they were.
        if(requestCode==44&&resultCode==45){
            myWallet();
        }
    }

    /**
     * 查询余额和押金
     */
    private void myWallet() {
        // Shown on each call and dismissed in both callbacks. Credentials are read from shared
        // preferences and fall back to empty strings when absent.
        loadingDialog.show();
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
                            // A reply with code 0 but no data object throws here and lands in the
                            // catch below, which reports a data error.
                            userMondy=response.getData().getUserMoney();
                            deposit=response.getData().getCashPledge();
                            tvMoney.setText(RMBUtil.formatRMB(MyWalletActivity.this,userMondy));
                            tvYaJin.setText("押金"+ RMBUtil.formatRMB(MyWalletActivity.this,deposit)+"元");
                            // Only a positive deposit switches the button to refund text. A value
                            // of 0 or below asks for a deposit, matching the branch in onClick.
                            if(deposit>0)
                                tvChongYaJin.setText("退押金");
                            else
                                tvChongYaJin.setText("请充押金");
                        } else {
                            showMessage(response.getMessage());
                            if (response.getCode() == -100) {
                                // Code -100 sends the user to phone verification to sign in again.
                                // It first checks the top activity of the current task, so a
                                // verification screen already in front is not opened twice.
                                ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                                List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
                                ComponentName cn = null;
                                cn = manager.getRunningTasks(1).get(0).topActivity;
                                if (runningTaskInfos != null) {
                                    // 验证页已在最上层时不再重复打开
                                    if (cn.getClassName().equals(VerificationPhoneActivity.class.getName()))
                                        return;
                                    Intent intent = new Intent(MyWalletActivity.this, VerificationPhoneActivity.class);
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
     * 接收刷新钱包和余额提示的消息
     */
    @Subscribe
    public void onEventMainThread(Integer flag) {
        // The two checks are independent, so a flag equal to both constants would trigger both the
        // query and the dialog. Any other value is ignored.
        if (flag == 1 || flag == PublicStaticData.MYWALLET_ACTIVITY) {
            myWallet();//查询
        }
        if(flag==PublicStaticData.ACTIVITY_MYWALLET){
            showBalanceDialog(); //余额提示的dialog
        }
    }

    private void showBalanceDialog() {
        // The prompt text comes from shared preferences under noHaveBalance, so an unset key shows
        // an empty message in a dialog whose text view is forced visible.
        String content=PublicStaticData.sharedPreferences.getString("noHaveBalance","");
        CustomDialog shopDetailDialog = new CustomDialog(this, R.layout.dialog_homeactivity_shop);
        TextView shopName = ((TextView) shopDetailDialog.findViewById(R.id.homeactivity_tv_chongzhi));
        shopName.setVisibility(View.VISIBLE);
        shopName.setText(content);
        shopDetailDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulls the three bound views and stops Integer events from reaching this instance.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back calls the base finishActivity and then still passes the key on to the default
            // handling.
            finishActivity();
        }
        return super.onKeyDown(keyCode, event);
    }

}
