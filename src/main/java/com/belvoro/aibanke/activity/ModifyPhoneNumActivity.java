/*
 * Lets a user either change the phone number on their account or bind a phone number to a WeChat
 * login; the "whereFrom" intent extra picks the mode. The user enters a number, which is checked
 * before a verification code is requested; the submit button then posts either a change request
 * with the stored user id and token, or a bind request with the WeChat openId, nickname and
 * avatar. Two boolean flags block a repeat request while one is in flight, and both callbacks of
 * each request reset them. A successful bind saves the returned user id and token to shared
 * preferences, queues a JPush alias and tag through a Handler, and returns a result. Leaving
 * without a bind deletes the WeChat authorization.
 */
package com.belvoro.aibanke.activity;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.belvoro.aibanke.R;
import com.belvoro.aibanke.bean.NetBean;
import com.belvoro.aibanke.callback.GenericsCallback;
import com.belvoro.aibanke.callback.JsonGenericsSerializator;
import com.belvoro.aibanke.util.CountDownTimerUtils;
import com.belvoro.aibanke.util.HttpUrl;
import com.belvoro.aibanke.util.JPushUtil;
import com.belvoro.aibanke.util.PublicStaticData;
import com.belvoro.aibanke.util.RegexUtils;
import com.belvoro.aibanke.widget.CustomDialog;
import com.belvoro.aibanke.widget.LoadingDialog;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ModifyPhoneNumActivity extends BaseActivity {


    @Bind(R.id.modifyphonenum_et_input_phonenum)
    protected EditText etPhoneNum;
    @Bind(R.id.modifyphonenum_et_input_verification_code)
    protected EditText etVercode;
    @Bind(R.id.modifyphonenum_tv_get_verification_code)
    protected TextView getVerificationCode;
    @Bind(R.id.modifyphonenum_tv_change_btn)
    protected TextView tvSubmit;

    private LoadingDialog loadingDialog;

    /**
     * Guards the submit button: true means no change or bind request is in flight. It is cleared
     * just before a request is sent and set back in both of that request's callbacks.
     */
    private boolean changePhoneNum = true;
    /**
     * Same guard for the verification-code request: cleared before getVercode runs and restored in
     * its error and response callbacks.
     */
    private boolean verificationCodeFlag = true;
    private String phoneNumber = "";
    private String whereFrom = "";
    private CustomDialog phoneNumDisable;
    /**
     * Set to true only after a successful bind. onStop reads it to decide whether to delete the
     * WeChat authorization; the back icon and back key set it to false before finishing.
     */
    private boolean isBindPhoneNum = false;
    /**
     * The WeChat profile values below are filled from intent extras only in bind mode and are sent
     * unchanged with the bind request.
     */
    private String openId = "";
    private String headImg = "";
    private String nickName = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_modify_phone_number);
        // Binding must happen before initView, because initView writes the submit button's text
        // through tvSubmit.
        ButterKnife.bind(this);
        // Paired with unregister in onDestroy; between the two, onEventMainThread receives every
        // Integer posted on the default bus.
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        loadingDialog = new LoadingDialog(this);
        if (getIntent() != null) {
            phoneNumber = getIntent().getStringExtra("phoneNumber");
            whereFrom = getIntent().getStringExtra("whereFrom");
        }
        // Any value other than the exact string "VerificationPhoneActivity" selects modify mode,
        // titled as a phone change with a "change" button. Bind mode uses the bind title and
        // button text and also reads the three WeChat extras.
        if (!whereFrom.equals("VerificationPhoneActivity")) {
            getTitleTv().setText(getString(R.string.modify_phonenum));
            tvSubmit.setText("更换");
        } else {
            getTitleTv().setText(getString(R.string.bind_phonenum));
            tvSubmit.setText("绑定");
            openId = getIntent().getStringExtra("openId");
            headImg = getIntent().getStringExtra("headImg");
            nickName = getIntent().getStringExtra("nickName");
        }

        // In either mode, the back icon deletes an existing WeChat authorization before finishing.
        // authListener only logs failures of that deletion.
        getLeftBackIv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isBindPhoneNum = false;

                boolean isauth = UMShareAPI.get(ModifyPhoneNumActivity.this).isAuthorize(ModifyPhoneNumActivity.this, SHARE_MEDIA.WEIXIN);
                if (isauth) {
                    UMShareAPI.get(ModifyPhoneNumActivity.this).deleteOauth(ModifyPhoneNumActivity.this, SHARE_MEDIA.WEIXIN, authListener);
                }

                finishActivity();
            }
        });

    }

    @OnClick({R.id.modifyphonenum_tv_get_verification_code, R.id.modifyphonenum_tv_change_btn})
    public void onClick(View view) {
        //手机号
        String phoneNum = etPhoneNum.getText().toString();
        //验证码
        String vercode = etVercode.getText().toString();
        // Both buttons first require a non-empty trimmed phone number that RegexUtils accepts as a
        // mobile number. Only the trimmed values are sent to the server.
        switch (view.getId()) {
            // 获取验证码
            case R.id.modifyphonenum_tv_get_verification_code:
                if (null == phoneNum || TextUtils.isEmpty(phoneNum.trim())) {
                    showMessage("手机号不能为空");
                } else if (!RegexUtils.isMobilePhoneNumber(phoneNum.trim())) {
                    showMessage("手机号格式不正确");
                } else {
                    // Allows one code request at a time. Bind mode sends code type "3" and modify
                    // mode sends "2"; for example, in modify mode a valid number calls
                    // getVercode(number, "2") and clears the flag until its reply.
                    if (verificationCodeFlag) {
                        if (whereFrom.equals("VerificationPhoneActivity")) {
                            verificationCodeFlag = false;
                            getVercode(phoneNum.trim(), "3");
                        } else {
                            verificationCodeFlag = false;
                            getVercode(phoneNum.trim(), "2");
                        }
                    }
                }
                break;

            // 更换/绑定按钮
            case R.id.modifyphonenum_tv_change_btn:
                if (null == phoneNum || TextUtils.isEmpty(phoneNum.trim())) {
                    showMessage("手机号不能为空");
                } else if (!RegexUtils.isMobilePhoneNumber(phoneNum.trim())) {
                    showMessage("手机号格式不正确");
                } else if (null == vercode || TextUtils.isEmpty(vercode.trim())) {
                    showMessage("验证码不能为空");
                } else {
                    // Submitting also needs a non-empty code. The flag drops further taps until
                    // the pending request answers. Bind mode calls bindPhonNum with the WeChat
                    // values; modify mode calls modifyPhoneNum.
                    if (whereFrom.equals("VerificationPhoneActivity")) {
                        if (changePhoneNum) {
                            changePhoneNum = false;
                            bindPhonNum(phoneNum.trim(), vercode.trim(), openId, nickName, headImg);
                        }
                    } else {
                        if (changePhoneNum) {
                            changePhoneNum = false;
                            modifyPhoneNum(phoneNum.trim(), vercode.trim());
                        }
                    }
                }
                break;
            default:
                break;
        }

    }


    /**
     * 绑定手机号
     */
    public void bindPhonNum(String phoneNum, String vercode, String weixinopenid, String weixinnickname, String weixinheadimg) {
        // Shows the loading dialog and posts the phone number, code and WeChat profile to the bind
        // endpoint. JsonGenericsSerializator parses the reply into a BindPhoneNumberEntity.
        loadingDialog.show();

        OkHttpUtils.post()
                .url(HttpUrl.boundMobile)
                .addParams("userTel", phoneNum)
                .addParams("verification", vercode)
                .addParams("openId", weixinopenid)
                .addParams("nickName", weixinnickname)
                .addParams("headImg", weixinheadimg)
                .build()
                .execute(new GenericsCallback<NetBean.BindPhoneNumberEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                        // Re-enabling the submit guard after a network failure lets the user
                        // retry; without it the button would stay inert.
                        changePhoneNum = true;
                        Log.e("NetException", e.toString());
                        showMessage(getString(R.string.net_error));
                    }

                    @Override
                    public void onResponse(NetBean.BindPhoneNumberEntity response, int id) {
                        loadingDialog.dismiss();
                        changePhoneNum = true;
                        try {
                            if (null != response) {
                                // Code 0 means success. Any other code shows the server's message
                                // and leaves the screen open for another try.
                                if (response.getCode() == 0) {
                                    if (whereFrom.equals("VerificationPhoneActivity")) {
                                        // In bind mode the new session is saved as userId, tokenId
                                        // and isLogin true. commit writes synchronously before the
                                        // JPush messages are queued.
                                        SharedPreferences.Editor editor = PublicStaticData.sharedPreferences.edit();
                                        editor.putString("userId", response.getData().getUserId());
                                        editor.putString("tokenId", response.getData().getTokenId());
                                        editor.putBoolean("isLogin", true);
                                        editor.commit();
                                        // The JPush alias is the user id and the single tag is the
                                        // token id. Each goes through its own Handler message and
                                        // callback.
                                        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, response.getData().getUserId()));
                                        Set<String> tagSet = new LinkedHashSet<String>();
                                        tagSet.add(response.getData().getTokenId());
                                        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_TAGS, tagSet));
                                        // Set before the result and finish so that onStop, which
                                        // runs after finishing, keeps the WeChat authorization.
                                        isBindPhoneNum = true;

                                        Intent intent = new Intent();
                                        intent.putExtra("isSuccess", isBindPhoneNum);
                                        // Result code 22 carries isSuccess true to the caller.
                                        // After finishing, the Integer 3 is posted on the default
                                        // EventBus for its subscribers.
                                        setResult(22, intent);
                                        finishActivity();

                                        EventBus.getDefault().post(3);
                                    } else {
                                        // Outside bind mode, the activity finishes with result
                                        // code 15 and isRefresh true, the same result
                                        // modifyPhoneNum returns.
                                        Intent intent = new Intent();
                                        intent.putExtra("isRefresh", true);
                                        setResult(15, intent);
                                        finishActivity();
                                    }
                                } else {
                                    showMessage(response.getMessage());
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
     * 获取验证码
     */
    public void getVercode(String phoneNum, String vercodeType) {

        // Posts the phone number and code type to the code endpoint and keeps the loading dialog
        // up until a reply or error arrives.
        loadingDialog.show();

        OkHttpUtils.post()
                .url(HttpUrl.getVercode)
                .addParams("telephone", phoneNum)
                .addParams("codeType", vercodeType)
                .build()
                .execute(new GenericsCallback<NetBean.GetVercodeEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                        verificationCodeFlag = true;
                        Log.e("NetException", e.toString());
                        showMessage(getString(R.string.net_error));
                    }

                    @Override
                    public void onResponse(NetBean.GetVercodeEntity response, int id) {
                        loadingDialog.dismiss();
                        verificationCodeFlag = true;
                        try {
                            if (null != response) {
                                if (response.getCode() == 0) {
                                    // On success a timer is built over the get-code view with a
                                    // 60000 ms total and a 1000 ms step, so it runs for 60 steps
                                    // of one second.
                                    CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(getVerificationCode, 60000, 1000);
                                    mCountDownTimerUtils.start();
                                } else {
                                    showMessage(response.getMessage());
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


    private void modifyPhoneNum(String phone, String verCode) {

        loadingDialog.show();

        // Sends the new number and code with the stored userId and tokenId under parameter names
        // taken from string resources. A missing preference is sent as an empty string.
        OkHttpUtils.post()
                .url(HttpUrl.changeMobile)
                .addParams("userTel", phone)
                .addParams("verification", verCode)
                .addParams(getString(R.string.user_id), PublicStaticData.sharedPreferences.getString("userId", ""))
                .addParams(getString(R.string.token_id), PublicStaticData.sharedPreferences.getString("tokenId", ""))
                .build()
                .execute(new GenericsCallback<NetBean.EmptyResultEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                        changePhoneNum = true;
                        Log.e("NetException", e.toString());
                        showMessage(getString(R.string.net_error));
                    }

                    @Override
                    public void onResponse(NetBean.EmptyResultEntity response, int id) {
                        loadingDialog.dismiss();
                        changePhoneNum = true;
                        try {
                            if (null != response) {
                                // On success the server message is shown and the activity finishes
                                // with result code 15 and isRefresh true so the caller can reload.
                                if (response.getCode() == 0) {
                                    showMessage(response.getMessage());
                                    Intent intent = new Intent();
                                    intent.putExtra("isRefresh", true);
                                    setResult(15, intent);
                                    finishActivity();
                                } else {
                                    showMessage(response.getMessage());
                                    // For code -100, after the message is shown,
                                    // VerificationPhoneActivity is opened with the log-in-again
                                    // marker in whereFrom. The launch is skipped when the top
                                    // activity of the most recent task is already that class.
                                    if (response.getCode() == -100) {
                                        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                                        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
                                        ActivityManager.RunningTaskInfo task = manager.getRunningTasks(1).get(0);
                                        ComponentName cn = task.topActivity;
                                        if (runningTaskInfos == null || cn.getClassName().equals(VerificationPhoneActivity.class.getName())) {
                                        } else {
                                            Intent intent = new Intent(ModifyPhoneNumActivity.this, VerificationPhoneActivity.class);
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


    @Override
    protected void onStop() {
        super.onStop();
        // onStop also runs when the screen only goes to the background, so in bind mode the WeChat
        // authorization is deleted whenever no bind has succeeded yet.
        if (whereFrom.equals("VerificationPhoneActivity")) {
            if (!isBindPhoneNum) {
                boolean isauth = UMShareAPI.get(ModifyPhoneNumActivity.this).isAuthorize(ModifyPhoneNumActivity.this, SHARE_MEDIA.WEIXIN);
                if (isauth) {
                    UMShareAPI.get(ModifyPhoneNumActivity.this).deleteOauth(ModifyPhoneNumActivity.this, SHARE_MEDIA.WEIXIN, authListener);
                }
            }
        }
    }

    /**
     * Receives every Integer posted on the default EventBus. Only ACTIVITY_MODIFYPHONENUM in
     * modify mode opens the balance dialog; bind mode ignores it.
     */
    @Subscribe
    public void onEventMainThread(Integer flag) {
        if (flag == PublicStaticData.ACTIVITY_MODIFYPHONENUM) {
            if (!whereFrom.equals("VerificationPhoneActivity")) {
                showBalanceDialog();
            }
        }
    }

    private void showBalanceDialog() {
        // The dialog shows the text stored under "noHaveBalance", or an empty string when it is
        // absent, after making its recharge text view visible.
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
        // Undoes the bindings made in onCreate: the views are released and the activity stops
        // receiving EventBus events.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key finishes the activity with isBindPhoneNum false but, unlike the back icon,
        // deletes no authorization here. That is left to onStop in bind mode, and the key is still
        // passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isBindPhoneNum = false;
            finishActivity();
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Handles the result of deleteOauth from the back icon and onStop; only errors are logged, and
     * start, completion and cancel are ignored.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Log.e("authStr", "错误" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
        }
    };

    /**
     * 极光设置别名设置标签
     */

    private static final int MSG_SET_ALIAS = 1001;
    /**
     * Message ids for mHandler; each message's obj holds the alias string or the tag set.
     */
    private static final int MSG_SET_TAGS = 1002;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity. Its
     * messages can be delayed, which is how the JPush retries below wait.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    // Each call passes null for the part it does not set, so the alias and the
                    // tags go to JPush separately, each with its own callback.
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;
                case MSG_SET_TAGS:
                    JPushInterface.setAliasAndTags(getApplicationContext(), null, (Set<String>) msg.obj, mTagsCallback);
                    break;
            }
        }
    };

    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            // Code 0 logs success and other codes log the error code. Code 6002 re-queues the same
            // alias after 1000 * 60 = 60000 ms, but only while JPushUtil reports a connection.
            switch (code) {
                case 0:
                    logs = "JPush set Alias Success";
                    Log.e("JPush alias", logs);
                    break;

                case 6002:
                    if (JPushUtil.isConnected(getApplicationContext())) {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    }
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e("JPush aliasErrorCode", logs);
            }

        }
    };

    private final TagAliasCallback mTagsCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            // Same handling as the alias callback: on 6002 the tag set that JPush reports back is
            // resent after 60000 ms if a connection exists.
            switch (code) {
                case 0:
                    logs = "JPush set Tag Success";
                    Log.e("JPush Tag", logs);
                    break;

                case 6002:
                    if (JPushUtil.isConnected(getApplicationContext())) {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_TAGS, tags), 1000 * 60);
                    }
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e("JPush tagErrorCode", logs);
            }

        }
    };

}
