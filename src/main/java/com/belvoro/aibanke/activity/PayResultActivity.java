/*
 * Shows the outcome of a payment or recharge passed in by intent and decides where the user goes
 * next. onCreate binds the views and registers with EventBus, then initView reads the resultCode
 * extra to pick texts, icons and the title-bar back action. onClick applies the same success or
 * failure branch to the on-screen button. While alive, the activity listens for Integer events
 * and, on its own flag, shows a dialog with a stored balance message. onDestroy unbinds and
 * unregisters, pairing with onCreate.
 */
package com.belvoro.aibanke.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvoro.aibanke.R;
import com.belvoro.aibanke.util.ActivityManager;
import com.belvoro.aibanke.util.PublicStaticData;
import com.belvoro.aibanke.widget.CustomDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PayResultActivity extends BaseActivity {

    @Bind(R.id.rechargeresult_iv_recharge_state)
    protected ImageView ivRechargeState;
    @Bind(R.id.rechargeresult_tv_recharge_state)
    protected TextView tvResult;
    @Bind(R.id.rechargeresult_tv_return_wallet)
    protected TextView tvReturnBtn;

    /**
     * 0 means success and -1 failure; a missing extra also yields 0, so that case is shown as
     * success.
     */
    private int resultCode = 0;
    private String whereFrom = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setBaseContentView(R.layout.activity_recharge_result);
        // Binding must come before initView, which writes to the bound views.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView(){
        // The title comes from a stored preference and is empty if it was never saved.
        getTitleTv().setText(PublicStaticData.sharedPreferences.getString("rechargeResult", ""));

        if (getIntent() != null) {
            resultCode = getIntent().getIntExtra("resultCode", 0);
            whereFrom = getIntent().getStringExtra("whereFrom");
            // Any resultCode other than 0 or -1 keeps the layout's default texts and the base back
            // action, yet the button still takes the non-success path in onClick.
            if (resultCode == 0) {
                tvResult.setText("支付成功");
                tvReturnBtn.setText("返回钱包");
                tvReturnBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.borrow_btn_bg_style));
                ivRechargeState.setImageResource(R.mipmap.general_success);
                // On success the back arrow acts like the button: it closes the tracked
                // activities, finishes, and posts the wallet flag so subscribers can react.
                getLeftBackIv().setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        ActivityManager.finish();
                        finishActivity();
                        EventBus.getDefault().post(PublicStaticData.MYWALLET_ACTIVITY);
                    }
                });
            } else if(resultCode == -1) {
                tvResult.setText("充值失败");
                tvReturnBtn.setText("重新充值");
                tvReturnBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.borrow_btn_fail_bg_style));
                ivRechargeState.setImageResource(R.mipmap.general_error);
                getLeftBackIv().setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        // On failure the tracked stack is cleared instead, and no event is posted.
                        ActivityManager.clearActivityStack();
                        finishActivity();
                    }
                });
            }
        }
    }

    @OnClick({R.id.rechargeresult_tv_return_wallet})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.rechargeresult_tv_return_wallet:
                if (resultCode == 0) {
                    ActivityManager.finish();
                    finishActivity();
                    EventBus.getDefault().post(PublicStaticData.MYWALLET_ACTIVITY);
                } else {
                    ActivityManager.clearActivityStack();
                }
                finishActivity();
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(Integer flag){
        // Other Integer flags posted on the bus are ignored here.
        if(flag == PublicStaticData.ACTIVITY_PAYRESULT){
            showBalanceDialog();
        }
    }

    private void showBalanceDialog(){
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
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    // 返回键拦截
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finishActivity();
        }
        return super.onKeyDown(keyCode, event);
    }

}
