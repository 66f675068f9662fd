/*
 * One click switch handles three rows: about and help open their pages, and logout calls logOut
 * with the stored ids. On code 0 the session keys are blanked and committed before EventBus posts
 * 1, so any listener that reloads sees the logged-out state. Home is then brought to the front and
 * ScreenManager is called with HomeActivity. Any other code shows the message, and -100 also opens
 * login.
 */
package com.belvoro.aibanke.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;

import com.belvoro.aibanke.R;
import com.belvoro.aibanke.base.ScreenManager;
import com.belvoro.aibanke.bean.NetBean;
import com.belvoro.aibanke.callback.GenericsCallback;
import com.belvoro.aibanke.callback.JsonGenericsSerializator;
import com.belvoro.aibanke.util.HttpUrl;
import com.belvoro.aibanke.util.PublicStaticData;
import com.belvoro.aibanke.widget.LoadingDialog;
import com.zhy.http.okhttp.OkHttpUtils;


import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 设置: about, help and logout. A logout clears the stored session, tells the listening pages as a
 * login does (EventBus 1) and leaves only Home.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_setting);
        EventBus.getDefault().register(this);
        getLeftBackIv();
        getTitleTv().setText("设置");
        loadingDialog = new LoadingDialog(this);
        findViewById(R.id.setting_tv_about).setOnClickListener(this);
        findViewById(R.id.setting_tv_use_help).setOnClickListener(this);
        findViewById(R.id.setting_tv_logout).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setting_tv_about:
                goToActivity(AboutAiBanKeActivity.class);
                break;
            case R.id.setting_tv_use_help:
                goToActivity(UseHelpActivity.class);
                break;
            case R.id.setting_tv_logout:
                logOut();
                break;
        }
    }

    /**
     * 退出登录
     */
    private void logOut() {
        loadingDialog.show();
        OkHttpUtils.post().url(HttpUrl.logOut)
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
                            // commit writes synchronously, so the blank ids are already stored
                            // when the broadcast below reaches the profile and message pages that
                            // reload on it.
                            SharedPreferences.Editor editor = PublicStaticData.sharedPreferences.edit();
                            // The ids are set to empty strings rather than removed. The requests
                            // read missing keys as "" anyway, so both give the same parameters.
                            editor.putString("userId", "");
                            editor.putString("tokenId", "");
                            editor.putBoolean("isLogin", false);
                            editor.commit();
                            // The 1 posted here is autoboxed to an Integer, the type the
                            // onEventMainThread subscribers take.
                            EventBus.getDefault().post(1);
                            // An existing Home is brought back rather than a second one opened.
                            startActivity(new Intent(SettingActivity.this, HomeActivity.class)
                                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                            // The Home intent is sent before this call, so a HomeActivity is
                            // present for seaveOnlyActivity to keep.
                            ScreenManager.getInstance().seaveOnlyActivity(HomeActivity.class);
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
        if (flag == PublicStaticData.ACTIVITY_SETTING) {
            showBalanceNotice();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
