/*
 * Robolectric tests for scanning a cabinet code from Home. A click opens the scan screen,
 * QrCamera.show feeds it a code, and the scan screen's result code and intent are handed back to
 * Home, which shows a reward or no-stock dialog. The scanner helper records the launch intent in
 * request, so that read returns the result for that same request. The last test drives the unlock
 * progress screen's handler directly.
 */
package com.belvoro.aibanke.activity;

import static com.belvoro.aibanke.TestSupport.await;
import static com.belvoro.aibanke.TestSupport.open;
import static com.belvoro.aibanke.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvoro.aibanke.R;
import com.belvoro.aibanke.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import camera.QrCamera;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    /**
     * This is the intent Home used to start the latest scan screen. It is set by scanner and used
     * by read, so every read must follow a scanner call.
     */
    private Intent request;

    private ScanQRCodeActivity scanner(HomeActivity home) throws Exception {
        // Clears earlier launches so that the next started activity is the one this click makes.
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(R.id.homeactivity_ll_scan_erweima).performClick();
        request = shadowOf(home).getNextStartedActivity();
        return open(ScanQRCodeActivity.class, request);
    }

    /** Shows the code to the camera and hands Home the scan screen's result. */
    private void read(HomeActivity home, ScanQRCodeActivity scan, String code) throws Exception {
        QrCamera.show(code);
        // Waits for the scan screen to finish, so that its result code and intent are final before
        // they are passed to Home.
        await(scan::isFinishing);
        shadowOf(home).receiveResult(request, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
    }

    private static View shown(int id) {
        // Looks the view up in the most recent dialog, which is where Home shows the scan outcome.
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void scanAtHomeLendsAndShowsTheCashReward() throws Exception {
        TestSupport.login("13900000501");
        HomeActivity home = open(HomeActivity.class, null);
        ScanQRCodeActivity scan = scanner(home);
        read(home, scan, "AIBK-BJ-0001");
        // Code AIBK-BJ-0001 yields result 102 and a 1.88 cash reward, and the scan screen itself
        // also starts the unlock screen.
        assertEquals(102, shadowOf(scan).getResultCode());
        assertEquals(AfterScanQRCodeActivity.class.getName(), shadowOf(scan).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1.88", text(shown(R.id.redpacket_tv_money)));
        assertEquals(View.VISIBLE, shown(R.id.redpacket_ll_cash_red_envelope).getVisibility());
    }

    @Test
    public void scanWithoutLoginAsksForThePhone() throws Exception {
        HomeActivity home = open(HomeActivity.class, null);
        home.findViewById(R.id.homeactivity_ll_scan_erweima).performClick();
        // re-arms ButterKnife's click debouncer, else later tests' clicks are dropped
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(VerificationPhoneActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("HomeActivity", next.getStringExtra("whereFrom"));
    }

    @Test
    public void anUnknownCodeKeepsTheCameraReadingAndAnEmptyCabinetTellsHome() throws Exception {
        TestSupport.login("13900000502");
        HomeActivity home = open(HomeActivity.class, null);
        ScanQRCodeActivity scan = scanner(home);
        QrCamera.show("AIBK-XX-0000");
        // An unknown code only shows a toast and leaves the scan screen open, so the same screen
        // can read the next code.
        await(() -> "无效的二维码".equals(toast()));
        assertFalse(scan.isFinishing());
        read(home, scan, "AIBK-BJ-0004");
        // A code for an empty cabinet yields result 103 instead of 102, and Home's dialog says no
        // power bank can be lent.
        assertEquals(103, shadowOf(scan).getResultCode());
        assertEquals("无可借出充电宝", text(shown(R.id.homeactivity_tv_no_chongdianbao)));
    }

    @Test
    public void eachRewardShowsItsPanel() throws Exception {
        TestSupport.login("13900000503");
        HomeActivity home = open(HomeActivity.class, null);
        ScanQRCodeActivity scan = scanner(home);
        read(home, scan, "AIBK-BJ-0002");
        // Clears the launches so that the coupon click's intent is the next one read.
        shadowOf(home).clearNextStartedActivities();
        assertEquals("王府井咖啡馆拿铁立减5元", text(shown(R.id.redpacket_tv_coupontitle)));
        shown(R.id.homeactivity_ll_shopdetail).performClick();
        Intent coupon = shadowOf(home).getNextStartedActivity();
        assertEquals(CouponDetailsActivity.class.getName(), coupon.getComponent().getClassName());
        assertNotNull(coupon.getStringExtra("couponId"));
        // The coupon opened from the dialog has the same id that the scan result carried to Home.
        assertEquals(shadowOf(scan).getResultIntent().getStringExtra("couponId"), coupon.getStringExtra("couponId"));

        // Each further scan runs under a newly logged-in number. BJ-0003 shows the paoche panel,
        // and SH-0003 shows the thanks panel with the cash panel gone.
        TestSupport.login("13900000504");
        read(home, scanner(home), "AIBK-BJ-0003");
        assertEquals(View.VISIBLE, shown(R.id.redpacket_ll_paoche).getVisibility());
        TestSupport.login("13900000505");
        read(home, scanner(home), "AIBK-SH-0003");
        assertEquals(View.VISIBLE, shown(R.id.redpacket_ll_thanks).getVisibility());
        assertEquals(View.GONE, shown(R.id.redpacket_ll_cash_red_envelope).getVisibility());
    }

    @Test
    public void unlockScreenTicksIgnoresBackAndClosesAfterTheServerError() throws Exception {
        AfterScanQRCodeActivity after = open(AfterScanQRCodeActivity.class, null);
        // Back is pressed and released, yet the screen stays open while its progress bar starts
        // moving.
        after.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        after.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ProgressBar bar = (ProgressBar) after.findViewById(R.id.afterscanqrcode_progressbar);
        await(() -> bar.getProgress() > 0);
        assertFalse(after.isFinishing());

        // The handler is driven by message what values. A value of 40 sets progress to 40, 80
        // shows the server-error text and hides the state line, and only 90 finishes the screen.
        after.handler.handleMessage(Message.obtain(null, 40));
        assertEquals(40, bar.getProgress());
        assertEquals("50%", text(after.findViewById(R.id.afterscanqrcode_tv_precent)));
        after.handler.handleMessage(Message.obtain(null, 80));
        assertEquals("服务器异常", text(after.findViewById(R.id.afterscanqrcode_tv_service_no_response)));
        assertEquals(View.GONE, after.findViewById(R.id.afterscanqrcode_tv_state).getVisibility());
        assertFalse(after.isFinishing());
        after.handler.handleMessage(Message.obtain(null, 90));
        assertTrue(after.isFinishing());
    }
}
