/*
 * Shows the app's introduction text, fetched from the aboutMe endpoint when the screen opens and
 * fetched again whenever an EventBus Integer of 1 arrives. onCreate binds the views, registers
 * with EventBus and then starts the request, and onDestroy undoes the binding and registration. A
 * response code of 0 fills or hides the text, while -100 sends the user to phone verification
 * unless that screen is already on top. Another event value opens a dialog showing a stored
 * low-balance message.
 */
package com.belvoro.aibanke.activity;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belvoro.aibanke.R;
import com.belvoro.aibanke.bean.NetBean;
import com.belvoro.aibanke.callback.GenericsCallback;
import com.belvoro.aibanke.callback.JsonGenericsSerializator;
import com.belvoro.aibanke.util.HttpUrl;
import com.belvoro.aibanke.util.PublicStaticData;
import com.belvoro.aibanke.widget.CustomDialog;
import com.belvoro.aibanke.widget.LoadingDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AboutAiBanKeActivity extends BaseActivity {
    @Bind(R.id.aboutaibanke_tv_introduce)
    protected TextView tvIntroduce;

    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_about_aibanke);
        ButterKnife.bind(this);
        // Registration must come before the first query so that events posted while the request
        // runs reach onEventMainThread; onDestroy unregisters to balance it.
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        getLeftBackIv();
        getTitleTv().setText(getString(R.string.about_aibanke));
        loadingDialog = new LoadingDialog(this);
        queryAiBanKeIntroduce();
    }

    private void queryAiBanKeIntroduce() {
        // The dialog is shown before the request and dismissed as the first step of both onError
        // and onResponse, so it never stays open after a reply.
        loadingDialog.show();
        OkHttpUtils.post()
                .url(HttpUrl.aboutMe)
                .addParams(getString(R.string.token_id),PublicStaticData.sharedPreferences.getString("tokenId",""))
                .build()
                .execute(new GenericsCallback<NetBean.AboutAiBanKeEntity>(new JsonGenericsSerializator()) {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                        Log.e("NetException", e.toString());
                        showMessage(getString(R.string.net_error));
                    }

                    @Override
                    public void onResponse(NetBean.AboutAiBanKeEntity response, int id) {
                        loadingDialog.dismiss();
                        try {
                            if (response != null) {
                                if (response.getCode() == 0) {
                                    String introduce=response.getData().getIntroduceAiBanKe();
                                    // An empty or null introduction hides the text view instead of
                                    // showing a blank area.
                                    if(!TextUtils.isEmpty(introduce)){
                                        tvIntroduce.setText(response.getData().getIntroduceAiBanKe());
                                        tvIntroduce.setVisibility(View.VISIBLE);
                                    }else {
                                        tvIntroduce.setVisibility(View.GONE);
                                    }
                                } else {
                                    showMessage(response.getMessage());
                                    // Code -100 is handled in addition to showing the server
                                    // message, so the user sees the message and is then sent to
                                    // log in again.
                                    if (response.getCode() == -100) {
                                        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                                        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
                                        ActivityManager.RunningTaskInfo runningTaskInfo = manager
                                                .getRunningTasks(1).get(0);
                                        ComponentName cn = runningTaskInfo.topActivity;
                                        // The check on the top activity's class name stops a
                                        // second verification screen from being stacked when one
                                        // is already showing.
                                        if (runningTaskInfos != null
                                                && !cn.getClassName().equals(VerificationPhoneActivity.class.getName())) {
                                            Intent intent = new Intent(AboutAiBanKeActivity.this, VerificationPhoneActivity.class);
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

    @Subscribe
    public void onEventMainThread(Integer integer) {
        // Both checks are independent, so a value matching both would refresh the text and also
        // show the dialog.
        if(integer==1){
            queryAiBanKeIntroduce();
        }
        if(integer==PublicStaticData.ACTIVITY_ABOUTAIBANKE){
            showBalanceDialog();
        }
    }
    /**
     *   提示余额不足,去充值
     */
    private void showBalanceDialog() {
        // An empty string is shown when no low-balance message has been stored.
        String giftNoHaveBalanceMsg=PublicStaticData.sharedPreferences.getString("noHaveBalance","");
        CustomDialog shopDetailDialog = new CustomDialog(this, R.layout.dialog_homeactivity_shop);
        TextView tvChongZhi = (TextView) shopDetailDialog.findViewById(R.id.homeactivity_tv_chongzhi);
        tvChongZhi.setVisibility(View.VISIBLE);
        tvChongZhi.setText(giftNoHaveBalanceMsg);
        shopDetailDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The key event still goes to super afterwards, so the default back handling runs as
            // well.
            finishActivity();
        }
        return super.onKeyDown(keyCode, event);
    }
}
