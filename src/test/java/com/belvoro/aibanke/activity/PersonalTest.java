/*
 * Robolectric tests for the personal centre and the screens around it: user details and row
 * navigation, list screens left before their reply, nickname and avatar changes, and logout. Each
 * test logs in its own user through TestSupport, so the stored session in PublicStaticData's
 * preferences is what the screens read. Navigation is checked by reading the intent each click
 * started. Results that need a backend reply are awaited.
 */
package com.belvoro.aibanke.activity;

import static com.belvoro.aibanke.TestSupport.text;
import static com.belvoro.aibanke.TestSupport.await;
import static com.belvoro.aibanke.TestSupport.open;
import static com.belvoro.aibanke.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.belvoro.aibanke.R;
import com.belvoro.aibanke.TestSupport;
import com.belvoro.aibanke.util.PublicStaticData;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PersonalTest {


    /**
     * Opens the personal centre the way a user does: a click on home's title bar, then the intent
     * that click started.
     */
    private static PersonalCenterActivity centreFromHome(HomeActivity home) throws Exception {
        home.findViewById(R.id.view_title_rl_personal_center).performClick();
        return open(PersonalCenterActivity.class, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void theCentreShowsTheUserAndItsRowsOpenTheirScreens() throws Exception {
        TestSupport.login("13900000121");
        PersonalCenterActivity centre = centreFromHome(open(HomeActivity.class, null));
        // User details arrive after a backend reply, so the test waits for a non-empty name first.
        await(() -> text(centre, R.id.personalcenter_tv_user_name).length() > 0);
        // The displayed name is the mobile number with its first three and last four digits kept
        // and the middle four masked.
        assertEquals("139****0121", text(centre, R.id.personalcenter_tv_user_name));
        assertEquals("0.00", text(centre, R.id.personalcenter_tv_balance));
        assertEquals("400-800-6600", text(centre, R.id.personalcenter_tv_telephone));

        // rows and screens are parallel arrays: clicking rows[i] must start screens[i]. Entries
        // must be added to both in the same position.
        int[] rows = {R.id.personalcenter_rl_my_wallet, R.id.personalcenter_tv_my_order, R.id.personalcenter_tv_my_red_packet,
                R.id.personalcenter_tv_mycoupon, R.id.personalcenter_rl_my_message, R.id.personalcenter_tv_setting,
                R.id.personalcenter_iv_user_info};
        Class<?>[] screens = {MyWalletActivity.class, MyOrderListActivity.class, MyRedPacket2Activity.class,
                CouponActivity.class, MessageListActivity.class, SettingActivity.class, PersonalInformationActivity.class};
        for (int i = 0; i < rows.length; i++) {
            centre.findViewById(rows[i]).performClick();
            // Idling the main looper runs any work the click posted, so the started intent is in
            // place before it is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(screens[i].getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
        }
        // This user has nothing on loan, so the missing-power-bank row only shows a toast and
        // starts no screen.
        centre.findViewById(R.id.personalcenter_tv_chongdianbao_missing).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("暂无借用中的充电宝", toast());
    }

    @Test
    public void listScreensLeftBeforeTheirReplyCloseQuietly() throws Exception {
        TestSupport.login("13900000122");
        Class<?>[] screens = {CouponActivity.class, MessageListActivity.class, MyOrderListActivity.class,
                RedPacketDetailListActivity.class, ShopListActivity.class, UseHelpActivity.class, MyWalletDetailListActivity.class};
        for (Class<?> screen : screens) {
            // Each list screen is opened and handed to TestSupport.leave together with a callback
            // that posts the integer 1 on the default EventBus.
            TestSupport.leave(open(screen.asSubclass(Activity.class), null), () -> EventBus.getDefault().post(1));
        }
    }

    @Test
    public void theInformationChangesNicknameAndAvatar() throws Exception {
        String userId = TestSupport.login("13900000131");
        PersonalInformationActivity info = open(PersonalInformationActivity.class, null);
        // A new account's nickname starts as the mobile number.
        await(() -> "13900000131".equals(text(info, R.id.personalinformation_tv_nickname)));
        assertEquals("13900000131", text(info, R.id.personalinformation_tv_phone));

        info.findViewById(R.id.personalinformation_ll_nickname).performClick();
        AlertDialog nickname = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(nickname).getView()).setText("小明 ");
        nickname.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> "小明".equals(text(info, R.id.personalinformation_tv_nickname)));

        info.findViewById(R.id.personalinformation_ll_head).performClick();
        // The first option of the avatar dialog starts an ACTION_PICK intent to choose an image.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        Intent pick = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picked image's URI is passed on unchanged as the data of the crop intent that
        // follows.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(info).getNextStartedActivity();
        assertEquals("content://media/external/images/media/7", crop.getDataString());
        // The crop intent names its output file in EXTRA_OUTPUT. Writing a few bytes there gives
        // the upload step a file to send when the crop result is delivered.
        File out = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Files.write(out.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2});
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, null);
        await(() -> "头像上传成功".equals(toast()));
        String profile = TestSupport.post("sharepowerbank/personalCenter/personalData", "userId", userId,
                "tokenId", PublicStaticData.sharedPreferences.getString("tokenId", ""));
        // The profile must now name an avatar file that begins with head_ followed by the user id
        // and an underscore.
        assertTrue(profile, profile.contains("\"userImg\":\"head_" + userId + "_"));
    }

    @Test
    public void logoutFromTheSettingsEndsTheSessionAndReturnsHome() throws Exception {
        TestSupport.login("13900000141");
        HomeActivity home = open(HomeActivity.class, null);
        View banner = home.findViewById(R.id.homeactivity_tv_verify_cell_phone);
        // With a stored session, home hides the phone verification banner from the start.
        assertEquals(View.GONE, banner.getVisibility());
        PersonalCenterActivity centre = centreFromHome(home);
        centre.findViewById(R.id.personalcenter_tv_setting).performClick();
        SettingActivity setting = open(SettingActivity.class, shadowOf(centre).getNextStartedActivity());
        setting.findViewById(R.id.setting_tv_logout).performClick();
        await(setting::isFinishing);

        SharedPreferences prefs = PublicStaticData.sharedPreferences;
        // The defaults are "x", so the concatenation is empty only if both keys are still present
        // and hold empty strings.
        assertEquals("", prefs.getString("userId", "x") + prefs.getString("tokenId", "x"));
        assertFalse(prefs.getBoolean("isLogin", true));
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(HomeActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        // Logout starts home, finishes the personal centre and leaves the existing home instance
        // running, with its banner shown again.
        assertTrue(centre.isFinishing() && !home.isFinishing());
    }
}
