/*
 * Phone verification screen where the user logs in either with a phone number and an SMS code or
 * through WeChat authorization via UMeng. Both paths post to one endpoint in loginRequest, and
 * loginType, set just before each request, tells the reply handler which branch to run. On arrival
 * the JPush alias and tags are reset through logoutHandler and the stored login is emptied; a
 * successful login writes userId, tokenId and isLogin to PublicStaticData.sharedPreferences, sets
 * the JPush alias and tags through mHandler, posts an EventBus event and finishes. A WeChat
 * account with no bound phone goes to ModifyPhoneNumActivity, and onActivityResult handles what
 * comes back. The whereFrom extra decides whether the close button and back key simply finish or
 * restart HomeActivity in a fresh task.
 */
package com.belvoro.aibanke.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.belvoro.aibanke.R;
import com.belvoro.aibanke.base.ScreenManager;
import com.belvoro.aibanke.bean.NetBean;
import com.belvoro.aibanke.callback.GenericsCallback;
import com.belvoro.aibanke.callback.JsonGenericsSerializator;
import com.belvoro.aibanke.util.CountDownTimerUtils;
import com.belvoro.aibanke.util.HttpUrl;
import com.belvoro.aibanke.util.JPushUtil;
import com.belvoro.aibanke.util.PublicStaticData;
import com.belvoro.aibanke.util.RegexUtils;
import com.belvoro.aibanke.util.TencentUtils;
import com.belvoro.aibanke.widget.CustomDialog;
import com.belvoro.aibanke.widget.LoadingDialog;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 验证手机界面
 */
public class VerificationPhoneActivity extends BaseActivity {
    /**
     * Filled by ButterKnife.bind in onCreate and set back to null by ButterKnife.unbind in
     * onDestroy, so these views are only usable between the two calls.
     */
    @Bind(R.id.verificationphone_et_input_phonenum)
    protected EditText etPhoneNumber;

    @Bind(R.id.verificationphone_et_input_verification_code)
    protected EditText etVerificationCode;

    @Bind(R.id.verificationphone_tv_get_verification_code)
    protected TextView getVerificationCode;

    @Bind(R.id.verificationphone_tv_change_btn)
    protected TextView tvEnsureBtn;

    @Bind(R.id.verificationphone_tv_xieyi)
    protected TextView tvXieYi;

    @Bind(R.id.verificationphone_iv_weixin_login)
    protected ImageView ivWeiXinLogin;

    @Bind(R.id.verificationphone_ll_xieyi)
    protected LinearLayout llXieYiLayout;

    @Bind(R.id.verificationphone_ll_bottom_login_btn)
    protected LinearLayout llLoginBtnLayout;

    /**
     * Replaced in initView by the launching intent's whereFrom extra; the value "HomeActivity"
     * makes the close button and back key only finish, any other value sends the user to a fresh
     * HomeActivity task.
     */
    private String whereFrom = "";

    /**
     * Each of these flags is true while no request of its kind is pending: the click handler sets
     * it false before sending and the callbacks set it back on success and on error, so taps
     * during a pending request do nothing.
     */
    private boolean verificationCodeFlag = true;

    /**
     * Guards the phone-login button; every reply to loginRequest resets it.
     */
    private boolean submitBtnFlag = true;

    /**
     * Guards the WeChat button; reset by authListener's complete, error and cancel callbacks, not
     * by the login reply.
     */
    private boolean weiChatFlag = true;

    /**
     * Created in initView; shown before each network or authorization call and dismissed in the
     * matching callbacks.
     */
    private LoadingDialog loadingDialog;

    /**
     * 1  手机号登录 2 微信登录
     */
    private int loginType = PublicStaticData.VERRIFICATIONCODE_LOGIN;

    /**
     * Filled by authListener from the WeChat authorization data, sent to the server, and passed on
     * to ModifyPhoneNumActivity when a phone bind is needed; they keep their last values between
     * attempts.
     */
    private String openId = "";
    private String headImg = "";
    private String nickName = "";

    /**
     * 微信返回的unionId
     */
    private String unionid = "";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before ButterKnife.bind, which looks up every bound view by ID;
        // initView then relies on those bound views.
        setBaseContentView(R.layout.activity_verification_phone);
        ButterKnife.bind(this);

        initView();
    }

    /**
     * Sets the title, creates the loading dialog, picks the close button's action from whereFrom
     * and prefills the phone field from stored preferences.
     */
    private void initView() {
        getTitleTv().setText(getString(R.string.verification_phone));

        loadingDialog = new LoadingDialog(this);

        if (getIntent() != null) {
            //判断关闭键(X)的跳转
            whereFrom = getIntent().getStringExtra("whereFrom");
            if (whereFrom.equals("HomeActivity")) {
                getLeftCloseIv().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishActivity();
                    }
                });
            } else {
                // Any other origin starts HomeActivity with NEW_TASK and CLEAR_TASK, which removes
                // every activity in the current task and leaves HomeActivity as its only one.
                getLeftCloseIv().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(VerificationPhoneActivity.this, HomeActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                });
            }
        }

        // In this class only a successful phone login writes mobile; with nothing stored, the
        // default "" leaves the field empty.
        etPhoneNumber.setText(PublicStaticData.sharedPreferences.getString("mobile", ""));

    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        // Runs once, when the screen is reached: the JPush alias and tags are cleared and the
        // stored session is wiped, so reaching this screen always means logged out. Not in
        // onStart, which runs again on the way back from the bind screen and would wipe the
        // session that screen just stored.
        super.onPostCreate(savedInstanceState);

        //注销极光推送
        logoutHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, ""));
        // Both messages are handled by logoutHandler, which passes "" as the alias and, for tags,
        // ignores msg.obj and passes the set field, whose size() is 0.
        logoutHandler.sendMessage(mHandler.obtainMessage(MSG_SET_TAGS, ""));

        // mobile is not cleared, so the last phone number survives for the next prefill; commit
        // writes synchronously before returning.
        SharedPreferences.Editor editor = PublicStaticData.sharedPreferences.edit();
        editor.putString("userId", "");
        editor.putString("tokenId", "");
        editor.putBoolean("isLogin", false);
        editor.commit();

    }


    /**
     * Checks run in order and stop at the first failure: empty phone, then phone format, then (for
     * login only) empty code; a request is sent only when all pass and none of its kind is
     * pending. Example: a phone field of "  " trims to empty and shows the empty-phone message.
     */
    @OnClick({R.id.verificationphone_tv_get_verification_code, R.id.verificationphone_tv_change_btn, R.id.verificationphone_tv_xieyi, R.id.verificationphone_iv_weixin_login})
    public void onClick(View view) {
        String phoneNum = etPhoneNumber.getText().toString();
        String vercode = etVerificationCode.getText().toString();
        switch (view.getId()) {
            case R.id.verificationphone_tv_get_verification_code://获取验证码
                if (phoneNum == null || TextUtils.isEmpty(phoneNum.trim())) {
                    showMessage("手机号不能为空");
                } else if (!RegexUtils.isMobilePhoneNumber(phoneNum.trim())) {
                    showMessage("手机号格式不正确");
                } else if (verificationCodeFlag) {
                    verificationCodeFlag = false;
                    // codeType "1" is the only code type this screen requests.
                    getVercode(phoneNum.trim(), "1");
                }

                break;

            case R.id.verificationphone_tv_change_btn://手机号登录

                // Set before validation, so even a tap that fails a check switches loginType back
                // to phone; the login reply reads it to choose its branch.
                loginType = PublicStaticData.VERRIFICATIONCODE_LOGIN;

                if (phoneNum == null || TextUtils.isEmpty(phoneNum.trim())) {
                    showMessage("手机号不能为空");
                } else if (!RegexUtils.isMobilePhoneNumber(phoneNum.trim())) {
                    showMessage("手机号格式不正确");
                } else if (vercode == null || TextUtils.isEmpty(vercode.trim())) {
                    showMessage("验证码不能为空");
                } else if (submitBtnFlag) {
                    submitBtnFlag = false;

                    // The WeChat fields go out as empty strings on this path.
                    loginRequest(phoneNum.trim(), vercode.trim(), "", "", "");
                }

                break;

            case R.id.verificationphone_tv_xieyi://查看协议
                goToActivity(UserAgreementActivity.class);
                break;

            case R.id.verificationphone_iv_weixin_login://微信登录
                // Without the WeChat app installed the tap ends with a message and no
                // authorization is attempted.
                boolean isAvi = TencentUtils.isWeixinAvilible(VerificationPhoneActivity.this);
                if (!isAvi) {
                    showMessage("请先安装微信");
                    return;
                }
                if (weiChatFlag) {
                    loadingDialog.show();
                    weiChatFlag = false;
                    loginType = PublicStaticData.WEIXIN_LOGIN;
                    // The result arrives in authListener, which dismisses the dialog, resets
                    // weiChatFlag and calls loginRequest only if a unionid came back.
                    UMShareAPI.get(this).getPlatformInfo(VerificationPhoneActivity.this, SHARE_MEDIA.WEIXIN, authListener);

                }
                break;

            default:
                break;
        }
    }

    //微信授权
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        // headImg falls back from profile_image_url to iconurl and nickName from screen_name to
        // name when the first key is absent; openId and unionid both take the unionid value. With
        // null data the fields keep their previous values, empty at start, so a first attempt
        // without data shows the failure message.
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            loadingDialog.dismiss();
            weiChatFlag = true;
            if (data != null) {
                headImg = data.get("profile_image_url") == null ? data.get("iconurl") : data.get("profile_image_url");
                nickName = data.get("screen_name") == null ? data.get("name") : data.get("screen_name");
                openId = unionid = data.get("unionid");
            }


            if (TextUtils.isEmpty(openId)) {
                showMessage("登录失败");
            } else {
                loginRequest("", "", openId, headImg, nickName);

            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            loadingDialog.dismiss();
            weiChatFlag = true;
            // An authorization error is only logged; the user sees no message, but the reset flag
            // lets them tap again.
            Log.e("authStr", "错误" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            // Cancelling is silent; the reset flag allows a retry.
            loadingDialog.dismiss();
            weiChatFlag = true;
        }
    };


    //取消微信授权: the revoke after a failed bind has nothing to show or log in with
    UMAuthListener deleteAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
        }
    };


    /**
     * One endpoint serves both login types: phone logins send empty WeChat fields and WeChat
     * logins send empty mobile and validate. Shows the loading dialog, which both callbacks
     * dismiss, and submitBtnFlag is reset on every reply.
     */
    private void loginRequest(String phoneNo, String vercode, String openId, String headImg, String nickName) {
        loadingDialog.show();
        OkHttpUtils
                .post()
                .url(HttpUrl.loginRegister)
                .addParams("mobile", phoneNo)
                .addParams("validate", vercode)
                .addParams("openId", openId)
                .addParams("headImg", headImg)
                .addParams("nick_name", nickName)
                .build()
                .execute(new GenericsCallback<NetBean.LoginRegisterEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                        submitBtnFlag = true;
                        Log.e("NetException", e.toString());
                        showMessage(getString(R.string.net_error));
                    }

                    @Override
                    public void onResponse(NetBean.LoginRegisterEntity response, int id) {
                        loadingDialog.dismiss();
                        submitBtnFlag = true;
                        // Any exception while reading the reply, such as getData() being null on a
                        // code 0 reply, ends in the data-exception message instead of reaching the
                        // caller.
                        try {
                            if (response != null) {
                                if (response.getCode() == 0) {

                                    // The branch comes from loginType as it was set when the
                                    // request started, not from anything in the reply.
                                    if (loginType == PublicStaticData.VERRIFICATIONCODE_LOGIN) {

                                        showMessage(response.getMessage());

                                        SharedPreferences.Editor editor = PublicStaticData.sharedPreferences.edit();
                                        editor.putString("userId", response.getData().getUserId());
                                        editor.putString("tokenId", response.getData().getTokenId());
                                        // Only this path stores mobile, which initView uses to
                                        // prefill the field next time.
                                        editor.putString("mobile", phoneNo);
                                        editor.putBoolean("isLogin", true);
                                        editor.commit();

                                        //设置极光推送
                                        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, response.getData().getUserId()));
                                        // The alias is the user ID and the only tag is the token
                                        // ID; both go through mHandler, whose callbacks retry
                                        // after 60000 ms when JPush answers 6002 while a
                                        // connection is present.
                                        Set<String> tagSet = new LinkedHashSet<String>();
                                        tagSet.add(response.getData().getTokenId());
                                        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_TAGS, tagSet));

                                        EventBus.getDefault().post(1);

                                        finishActivity();

                                    } else if (loginType == PublicStaticData.WEIXIN_LOGIN) {

                                        // Per the comments below, 0 means no phone is bound yet
                                        // and 1 means one is; any other value leaves the screen as
                                        // it is, with no message.
                                        int isBindPhoneNum = response.getData().getIs_mobile();

                                        if (isBindPhoneNum == 0) {
                                            //未绑定手机号,先绑定
                                            Intent intent = new Intent(VerificationPhoneActivity.this, ModifyPhoneNumActivity.class);
                                            intent.putExtra("whereFrom", "VerificationPhoneActivity");
                                            intent.putExtra("openId", openId);
                                            intent.putExtra("headImg", headImg);
                                            intent.putExtra("nickName", nickName);
                                            // Request code 0x15 is matched in onActivityResult,
                                            // together with result code 0x16.
                                            startActivityForResult(intent, 0x15);

                                        } else if (isBindPhoneNum == 1) {
                                            //已绑定手机号
                                            showMessage(response.getMessage());

                                            // Same session writes as the phone path except that
                                            // mobile is not stored.
                                            SharedPreferences.Editor editor = PublicStaticData.sharedPreferences.edit();
                                            editor.putString("userId", response.getData().getUserId());
                                            editor.putString("tokenId", response.getData().getTokenId());
                                            editor.putBoolean("isLogin", true);
                                            editor.commit();

                                            //设置极光推送
                                            mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, response.getData().getUserId()));
                                            Set<String> tagSet = new LinkedHashSet<String>();
                                            tagSet.add(response.getData().getTokenId());
                                            mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_TAGS, tagSet));

                                            EventBus.getDefault().post(1);

                                            finishActivity();
                                        }
                                    }
                                } else if (response.getCode() == -2) {
                                    // Code -2 shows the dialog built from dialog_account_no_use
                                    // instead of the server message; every other non-zero code
                                    // shows that message.
                                    CustomDialog shopDetailDialog = new CustomDialog(VerificationPhoneActivity.this, R.layout.dialog_account_no_use);
                                    shopDetailDialog.show();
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
     * Requests an SMS code for phoneNum with the given codeType. The message from any non-null
     * reply is shown, and only code 0 starts the countdown on the get-code view.
     * verificationCodeFlag is reset on every reply, not when the countdown ends.
     */
    public void getVercode(String phoneNum, String vercodeType) {
        loadingDialog.show();
        OkHttpUtils
                .post()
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
                            if (response != null) {
                                showMessage(response.getMessage());
                                if (response.getCode() == 0) {
                                    /**将控件，毫秒数传入，就可以实现button的倒计时*/
                                    CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(getVerificationCode, 60000, 1000);
                                    mCountDownTimerUtils.start();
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
     * Every result is passed to UMShareAPI first; the bind handling below acts only on request
     * 0x15 answered with result 0x16.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0x15 && resultCode == 0x16) {
            // A missing isSuccess extra counts as a failed bind.
            boolean isBindPhoneNum = data.getBooleanExtra("isSuccess", false);
            /**
             * isBindPhoneNum = true 绑定手机号成功
             * isBindPhoneNum = false 绑定手机号失败
             * */
            if (isBindPhoneNum) {
                // A successful bind only finishes this screen; no session values are written here.
                finishActivity();
            } else {
                // A failed bind revokes the stored WeChat authorization, so the next tap
                // authorizes again. The revoke answers to its own listener, not the login one.
                boolean isauth = UMShareAPI.get(this).isAuthorize(this, SHARE_MEDIA.WEIXIN);
                if (isauth) {
                    UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.WEIXIN, deleteAuthListener);
                }
            }

        }

    }

    /**
     * Only the back key is handled. Coming from HomeActivity it finishes and also lets super
     * handle the key; otherwise the ScreenManager activity stack is cleared, HomeActivity is
     * started in a new cleared task, and false is returned. Other keys return false without
     * reaching super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK)//是返回键
        {
            //判断关闭键(X)的跳转
            if (whereFrom.equals("HomeActivity")) {
                finishActivity();
                return super.onKeyDown(keyCode, event);

            } else {
                ScreenManager.getInstance().clearActivityStack();
                Intent intent = new Intent(VerificationPhoneActivity.this, HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        }

        return false;
    }

    /**
     * Unbinding nulls the view fields that the ViewBinder set, then UMShareAPI.release() is called
     * for this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        UMShareAPI.get(this).release();
    }


    //极光推送 set方法的是否成功回调后状态处理
    private static final int MSG_SET_ALIAS = 1001;
    /**
     * Both handlers switch on these two what codes, and the JPush callbacks reuse them when
     * rescheduling a retry.
     */
    private static final int MSG_SET_TAGS = 1002;

    /**
     * Passed as the tag set when logging out: size() is 0, contains is always false, and add and
     * addAll store nothing.
     */
    private Set<String> set = new Set<String>() {
        @Override
        public int size() {
            return 0;
        }

        @Override
        public boolean isEmpty() {
            return false;
        }

        @Override
        public boolean contains(Object o) {
            return false;
        }

        @NonNull
        @Override
        public Iterator<String> iterator() {
            return null;
        }

        @NonNull
        @Override
        public Object[] toArray() {
            return new Object[0];
        }

        @NonNull
        @Override
        public <T> T[] toArray(T[] a) {
            return null;
        }

        @Override
        public boolean add(String s) {
            return false;
        }

        @Override
        public boolean remove(Object o) {
            return false;
        }

        @Override
        public boolean containsAll(Collection<?> c) {
            return false;
        }

        @Override
        public boolean addAll(Collection<? extends String> c) {
            return false;
        }

        @Override
        public boolean retainAll(Collection<?> c) {
            return false;
        }

        @Override
        public boolean removeAll(Collection<?> c) {
            return false;
        }

        @Override
        public void clear() {

        }
    };
    /**
     * Handles the two messages sent from onPostCreate: the alias case passes msg.obj ("" there),
     * while the tags case ignores msg.obj and passes set. Results go to the same callbacks
     * mHandler uses, so any retry is sent through mHandler.
     */
    private final Handler logoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    // 调用 JPush 接口来设置别名。
                    JPushInterface.setAliasAndTags(getApplicationContext(),
                            (String) msg.obj,
                            null,
                            mAliasCallback);
                    break;
                case MSG_SET_TAGS:
                    // 调用 JPush 接口来设置标签。
                    JPushInterface.setAliasAndTags(getApplicationContext(),
                            null,
                            set,
                            mTagsCallback);
                    break;
            }
        }
    };

    /**
     * Used after login and for retries; unlike logoutHandler it casts msg.obj to the tag set, so a
     * MSG_SET_TAGS message sent here must carry a Set<String>.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    // 调用 JPush 接口来设置别名。
                    JPushInterface.setAliasAndTags(getApplicationContext(),
                            (String) msg.obj,
                            null,
                            mAliasCallback);
                    break;
                case MSG_SET_TAGS:
                    // 调用 JPush 接口来设置标签。
                    JPushInterface.setAliasAndTags(getApplicationContext(),
                            null,
                            (Set<String>) msg.obj,
                            mTagsCallback);
                    break;
            }
        }
    };

    /**
     * Code 0 logs success; 6002 resends the same alias through mHandler after 1000 * 60 = 60000
     * ms, but only while JPushUtil reports a connection; any other code is only logged.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "JPush set Alias Success";
                    Log.e("JPush alias", logs);
                    break;
                case 6002:
                    // Each retry's result comes back to this callback, so repeated 6002 answers
                    // while connected keep retrying once a minute.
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
    /**
     * Same handling for tags: on 6002 the tags reported back are resent through mHandler after
     * 60000 ms if connected, and other codes are logged.
     */
    private final TagAliasCallback mTagsCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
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
