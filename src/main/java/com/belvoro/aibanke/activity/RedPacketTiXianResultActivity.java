/*
 * Shows the outcome of a red-packet withdrawal passed in through the launching intent: an icon, a
 * message and a button whose text and background depend on success. The button closes the screen
 * and, after a success, also posts a refresh event for the red-packet list. While alive, the
 * activity is registered with EventBus. When it receives its own id as an Integer event, it shows
 * a dialog with the insufficient-balance text stored in shared preferences.
 */
package com.belvoro.aibanke.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvoro.aibanke.R;
import com.belvoro.aibanke.util.PublicStaticData;
import com.belvoro.aibanke.widget.CustomDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RedPacketTiXianResultActivity extends BaseActivity {

    @Bind(R.id.tixianresult_iv_recharge_state)
    protected ImageView ivResultPic;//提现结果图片

    @Bind(R.id.tixianresult_tv_recharge_state)
    protected TextView tvResultText;//提现结果文字

    @Bind(R.id.tixianresult_tv_return_redpacket)
    protected TextView tvReturnBtn;//返回红包按钮

    /**
     * Stays false when the intent is absent or lacks the extra, so onClick then takes the failure
     * path without posting a refresh.
     */
    boolean result = false;//提现结果，默认失败

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_packet_tixian_result);
        // Binding must come before initView, which writes to the bound views.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {

        getLeftBackIv();
        getTitleTv().setText(getString(R.string.redpacket_tixian));

        if(getIntent() != null){
            // The extra key is tixianResult; a launcher that omits it gets the failure text, icon
            // and button style.
            result = getIntent().getBooleanExtra("tixianResult",false);

            if(result){
                //成功
                tvResultText.setText("提现成功");
                tvReturnBtn.setText("返回红包");
                tvReturnBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.borrow_btn_bg_style));
                ivResultPic.setImageResource(R.mipmap.general_success);
            }else{
                //失败
                tvResultText.setText("提现失败");
                tvReturnBtn.setText("重新提现");
                tvReturnBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.borrow_btn_fail_bg_style));
                ivResultPic.setImageResource(R.mipmap.general_error);
            }
        }
    }

    @OnClick({R.id.tixianresult_tv_return_redpacket})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tixianresult_tv_return_redpacket:
                if(result){
                    // Only a successful withdrawal asks listeners to refresh the red-packet list;
                    // a failed one just closes the screen.
                    EventBus.getDefault().post(PublicStaticData.REFRESH_MYREDPACKET);
                }
                finishActivity();
                break;
        }
    }


    @Subscribe
    public void onEventMainThread(Integer object) {
        if (object == PublicStaticData.ACTIVITY_REDPACKETTIXIANRESULT){
            showBalanceDialog();
        }
    }

    /**
     * 显示余额不足提示对话框
     */
    private void showBalanceDialog() {
        // An unset preference yields an empty string, so the dialog then shows blank text.
        String content = PublicStaticData.sharedPreferences.getString("noHaveBalance","");

        final CustomDialog shopDetailDialog = new CustomDialog(this, R.layout.dialog_homeactivity_shop);

        TextView shopName = (TextView) shopDetailDialog.findViewById(R.id.homeactivity_tv_chongzhi);
        shopName.setVisibility(View.VISIBLE);
        shopName.setText(content);

        shopDetailDialog.show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the view fields, and unregistering stops further events from reaching
        // this finishing activity.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity();
        }
        return super.onKeyDown(keyCode, event);
    }
}
