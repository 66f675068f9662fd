/*
 * Drives the login screens against the backend: a new WeChat user binding a phone, WeChat login
 * needing the app installed, and changing the phone from the personal information screen. The
 * WeChat profile is supplied through UMShareAPI.setProfile, and the WeChat package is registered
 * with the shadow package manager. Codes come from Backend.lastVercode. Results between screens
 * are handed over by hand with receiveResult, because each screen runs on its own controller.
 */
package com.belvoro.aibanke.activity;

import static com.belvoro.aibanke.TestSupport.await;
import static com.belvoro.aibanke.TestSupport.open;
import static com.belvoro.aibanke.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belvoro.aibanke.R;
import com.belvoro.aibanke.TestSupport;
import com.belvoro.aibanke.util.PublicStaticData;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @After
    public void signOut() {
        // Clears the profile after each test, so a WeChat click in a later test starts with none.
        UMShareAPI.setProfile(null);
    }

    /**
     * A package with this name is what TencentUtils.isWeixinAvilible finds through the package
     * manager.
     */
    private static void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    private static VerificationPhoneActivity loginScreen() throws Exception {
        return open(VerificationPhoneActivity.class, new Intent().putExtra("whereFrom", "HomeActivity"));
    }

    /** Asks for a code for the phone, then submits it. */
    private static void submit(ModifyPhoneNumActivity modify, String phone) throws Exception {
        // Keeps the code from before the request, so the wait below can tell when the backend has
        // issued a new one.
        String old = Backend.lastVercode(phone);
        ((EditText) modify.findViewById(R.id.modifyphonenum_et_input_phonenum)).setText(phone);
        modify.findViewById(R.id.modifyphonenum_tv_get_verification_code).performClick();
        // Waits on the backend rather than on the screen, since issuing a code is what changes the
        // value.
        await(() -> !Objects.equals(old, Backend.lastVercode(phone)));
        ((EditText) modify.findViewById(R.id.modifyphonenum_et_input_verification_code)).setText(Backend.lastVercode(phone));
        modify.findViewById(R.id.modifyphonenum_tv_change_btn).performClick();
    }

    @Test
    public void aNewWeChatUserBindsAPhoneAndIsLoggedIn() throws Exception {
        installWeChat();
        Map<String, String> profile = new HashMap<>();
        profile.put("unionid", "wx-13900000101");
        profile.put("screen_name", "微信用户");
        profile.put("profile_image_url", "http://img.example/wx.png");
        UMShareAPI.setProfile(profile);
        TestSupport.backend();
        // Built directly rather than through open, to keep the controller for the pause, stop and
        // restart steps below.
        ActivityController<VerificationPhoneActivity> screen = Robolectric.buildActivity(VerificationPhoneActivity.class,
                new Intent().putExtra("whereFrom", "HomeActivity")).setup();
        VerificationPhoneActivity login = screen.get();
        login.findViewById(R.id.verificationphone_iv_weixin_login).performClick();
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent bind = shadowOf(login).getNextStartedActivity();
        assertEquals(ModifyPhoneNumActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("VerificationPhoneActivity", bind.getStringExtra("whereFrom"));
        // A failed bind (isSuccess false) under request code 22 must leave no toast and no WeChat
        // authorization behind, so the user can try again.
        shadowOf(login).receiveResult(bind, 22, new Intent().putExtra("isSuccess", false));
        TestSupport.settle();
        assertNull(toast());
        assertFalse(UMShareAPI.get(login).isAuthorize(login, SHARE_MEDIA.WEIXIN));
        // A second click has to start the bind screen again.
        login.findViewById(R.id.verificationphone_iv_weixin_login).performClick();
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        bind = shadowOf(login).getNextStartedActivity();

        // Moves the login screen into the background, as launching another screen would.
        screen.pause().stop();
        ModifyPhoneNumActivity modify = open(ModifyPhoneNumActivity.class, bind);
        // Opened from the login screen, the button reads 绑定 (bind).
        assertEquals("绑定", ((TextView) modify.findViewById(R.id.modifyphonenum_tv_change_btn)).getText().toString());
        submit(modify, "13900000101");
        await(modify::isFinishing);
        // 22 is the code the login screen's bind request is answered with.
        assertEquals(22, shadowOf(modify).getResultCode());
        // Brings the login screen back before delivering the result, as returning to it would.
        screen.restart();
        // Passes the bind screen's own result intent, so login receives exactly what the bind
        // screen returned.
        shadowOf(login).receiveResult(bind, 22, shadowOf(modify).getResultIntent());
        assertTrue(login.isFinishing());
        SharedPreferences prefs = PublicStaticData.sharedPreferences;
        String userId = prefs.getString("userId", "");
        // A stored session needs all three: the flag, a user id and a token.
        assertTrue(prefs.getBoolean("isLogin", false) && !userId.isEmpty() && !prefs.getString("tokenId", "").isEmpty());

        // The same WeChat profile again: a user who already bound a phone is logged in without the
        // bind screen.
        VerificationPhoneActivity again = loginScreen();
        again.findViewById(R.id.verificationphone_iv_weixin_login).performClick();
        await(again::isFinishing);
        assertNull(shadowOf(again).getNextStartedActivity());
        assertTrue(prefs.getBoolean("isLogin", false));
        // The user id is the same as before, so the second login reuses the account rather than
        // creating a new one.
        assertEquals(userId, prefs.getString("userId", ""));
    }

    @Test
    public void weChatLoginNeedsWeChatAndASignedInUser() throws Exception {
        // No WeChat package is installed at this point.
        VerificationPhoneActivity login = loginScreen();
        View weChat = login.findViewById(R.id.verificationphone_iv_weixin_login);
        weChat.performClick();
        assertEquals("请先安装微信", toast());
        // Lets any request from the first click finish before the package is added.
        TestSupport.settle();
        installWeChat();
        weChat.performClick();
        TestSupport.settle();
        // ShadowToast reports only the latest toast, so this holds whether the second click showed
        // the same message or none at all.
        assertEquals("请先安装微信", toast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(ShadowDialog.getLatestDialog().isShowing() || login.isFinishing() || PublicStaticData.sharedPreferences.getBoolean("isLogin", false));
    }

    @Test
    public void theInformationPhoneRowChangesThePhone() throws Exception {
        // 13900000112 is registered first so it already belongs to an account; the second login
        // makes 13900000111 the current user.
        TestSupport.login("13900000112");
        TestSupport.login("13900000111");
        PersonalInformationActivity info = open(PersonalInformationActivity.class, null);
        TextView phone = (TextView) info.findViewById(R.id.personalinformation_tv_phone);
        // The screen loads the phone number from the backend, so the wait covers the reply.
        await(() -> "13900000111".equals(phone.getText().toString()));
        info.findViewById(R.id.personalinformation_ll_phone).performClick();
        Intent change = shadowOf(info).getNextStartedActivity();
        // The row passes the current number on to the change screen.
        assertEquals("13900000111", change.getStringExtra("phoneNumber"));
        ModifyPhoneNumActivity modify = open(ModifyPhoneNumActivity.class, change);
        // Opened from the information screen, the button reads 更换 (change).
        assertEquals("更换", ((TextView) modify.findViewById(R.id.modifyphonenum_tv_change_btn)).getText().toString());

        submit(modify, "13900000112");
        // A number taken by another account is refused with a toast, and the screen stays open.
        await(() -> "该手机号已被使用".equals(toast()));
        assertFalse(modify.isFinishing());
        // Moves the main looper clock a minute ahead, running anything the screen posted with a
        // delay of up to 60 seconds, before a second code is requested.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        submit(modify, "13900000113");
        await(modify::isFinishing);
        // 15 is the code this change returns to the information screen.
        assertEquals(15, shadowOf(modify).getResultCode());
        shadowOf(info).receiveResult(change, 15, shadowOf(modify).getResultIntent());
        // The information screen shows the new number once the result is delivered.
        await(() -> "13900000113".equals(phone.getText().toString()));
    }
}
