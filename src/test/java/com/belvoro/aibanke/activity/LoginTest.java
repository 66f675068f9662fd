/*
 * Robolectric tests for phone-number login and session expiry. Login goes through the real screen
 * against the fake backend: first the validation toasts, then a requested code, read back from
 * Backend, is submitted. The tests check the stored shared preferences and the home banner.
 * Success is observed through the activity finishing and the preferences it writes. A rejected
 * token on an authenticated screen must send the user back to the login screen.
 */
package com.belvoro.aibanke.activity;

import static com.belvoro.aibanke.TestSupport.await;
import static com.belvoro.aibanke.TestSupport.open;
import static com.belvoro.aibanke.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import com.belvoro.aibanke.R;
import com.belvoro.aibanke.TestSupport;
import com.belvoro.aibanke.util.PublicStaticData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void phoneLoginFromTheBannerHidesIt() throws Exception {
        // With no stored session, the home banner that invites phone verification is visible.
        HomeActivity home = open(HomeActivity.class, null);
        View banner = home.findViewById(R.id.homeactivity_tv_verify_cell_phone);
        assertEquals(View.VISIBLE, banner.getVisibility());
        banner.performClick();
        VerificationPhoneActivity login = open(VerificationPhoneActivity.class, shadowOf(home).getNextStartedActivity());
        EditText phone = (EditText) login.findViewById(R.id.verificationphone_et_input_phonenum);
        EditText code = (EditText) login.findViewById(R.id.verificationphone_et_input_verification_code);
        View getCode = login.findViewById(R.id.verificationphone_tv_get_verification_code);

        // The three get-code clicks step through the checks in order: empty number, a ten-digit
        // number, then a valid eleven-digit number. The settle between them lets pending work
        // finish before the next click.
        getCode.performClick();
        assertEquals("手机号不能为空", toast());
        TestSupport.settle();
        phone.setText("1381234567");
        getCode.performClick();
        assertEquals("手机号格式不正确", toast());
        TestSupport.settle();
        phone.setText("13812345678");
        getCode.performClick();
        // Sending the code needs a backend round trip, so its toast is awaited. The empty-code
        // toast just after comes from a local check.
        await(() -> "验证码已发送".equals(toast()));
        login.findViewById(R.id.verificationphone_tv_change_btn).performClick();
        assertEquals("验证码不能为空", toast());
        TestSupport.settle();

        // Backend.lastVercode returns the code the fake backend issued for this number, so the
        // submit uses a genuine code.
        code.setText(Backend.lastVercode("13812345678"));
        login.findViewById(R.id.verificationphone_tv_change_btn).performClick();
        // The screen finishes only after a successful login reply, which makes isFinishing the
        // signal that the session is stored.
        await(login::isFinishing);
        SharedPreferences prefs = PublicStaticData.sharedPreferences;
        assertTrue(prefs.getBoolean("isLogin", false));
        assertEquals("13812345678", prefs.getString("mobile", ""));
        assertTrue(!prefs.getString("tokenId", "").isEmpty());
        // The banner belongs to the home instance opened earlier, so the login result must reach
        // an activity that is already running.
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void aWrongCodeIsRefused() throws Exception {
        VerificationPhoneActivity login = open(VerificationPhoneActivity.class,
                new Intent().putExtra("whereFrom", "HomeActivity"));
        ((EditText) login.findViewById(R.id.verificationphone_et_input_phonenum)).setText("13812340000");
        ((EditText) login.findViewById(R.id.verificationphone_et_input_verification_code)).setText("000000");
        login.findViewById(R.id.verificationphone_tv_change_btn).performClick();
        // Waits for whatever toast the refusal shows while confirming the screen stayed open. The
        // settle then lets any late writes land before preferences are checked.
        await(() -> toast() != null && !login.isFinishing());
        TestSupport.settle();
        assertTrue(!PublicStaticData.sharedPreferences.getBoolean("isLogin", false));
    }

    @Test
    public void anExpiredSessionOpensTheLoginAgain() throws Exception {
        TestSupport.backend();
        // commit writes the fake session synchronously, so the wallet screen sees it as logged in
        // when it opens.
        PublicStaticData.sharedPreferences.edit().putString("userId", "1").putString("tokenId", "expired")
                .putBoolean("isLogin", true).commit();
        MyWalletActivity wallet = open(MyWalletActivity.class, null);
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity on the
        // next line still returns it.
        await(() -> shadowOf(wallet).peekNextStartedActivity() != null);
        Intent next = shadowOf(wallet).getNextStartedActivity();
        assertEquals(VerificationPhoneActivity.class.getName(), next.getComponent().getClassName());
        // whereFrom carries the log_in_again string resource, so the login screen knows it was
        // opened by an expired session.
        assertEquals(wallet.getString(R.string.log_in_again), next.getStringExtra("whereFrom"));
    }
}
