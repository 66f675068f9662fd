/*
 * Covers the coupon list and detail screens. A coupon won by scanning a shop code is listed and
 * opened, and the list reloads after the detail closes, after an EventBus event, and for another
 * user. An unknown token in the detail screen sends the user back to login. Scans and order ends
 * are posted straight to the backend with the user's token, as another device would post them.
 */
package com.belvoro.aibanke.activity;

import static com.belvoro.aibanke.TestSupport.text;
import static com.belvoro.aibanke.TestSupport.list;
import static com.belvoro.aibanke.TestSupport.row;
import static com.belvoro.aibanke.TestSupport.next;
import static com.belvoro.aibanke.TestSupport.await;
import static com.belvoro.aibanke.TestSupport.open;
import static com.belvoro.aibanke.TestSupport.post;
import static com.belvoro.aibanke.activity.OrderTest.data;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.belvoro.aibanke.R;
import com.belvoro.aibanke.TestSupport;
import com.belvoro.aibanke.util.PublicStaticData;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CouponTest {
    /**
     * Backend path for scanning a shop code; each scan below adds one coupon to the user's list.
     */
    private static final String SCAN = "sharepowerbank/clientele/user/clienteleRichScan";

    @Test
    public void aWonCouponListsOpensItsDetailAndTheListReloadsOnReturn() throws Exception {
        String id = TestSupport.login("13900000410");
        String token = PublicStaticData.sharedPreferences.getString("tokenId", "");
        // The reply is kept to read the coupon id and the order number it carries.
        String won = post(SCAN, "userId", id, "tokenId", token, "qrCode", "AIBK-BJ-0002");
        PersonalCenterActivity center = open(PersonalCenterActivity.class, null);
        center.findViewById(R.id.personalcenter_tv_mycoupon).performClick();
        // Checks that the click launched CouponActivity and opens it with that intent.
        CouponActivity coupons = next(center, CouponActivity.class);
        ListView list = list(coupons);
        await(() -> list.getCount() == 1);
        View row = row(list, 0);
        assertEquals("王府井咖啡馆拿铁立减5元", text(row, R.id.couponlist_tv_coupon_title));
        // The date is shown to the minute after a fixed prefix.
        assertTrue(text(row, R.id.couponlist_tv_coupon_date).matches("中奖时间:\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        // A new coupon shows the unused block and hides the used one.
        assertEquals(View.VISIBLE, row.findViewById(R.id.couponlist_rl_unused).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.couponlist_rl_used).getVisibility());

        row.performClick();
        ShadowActivity.IntentForResult started = shadowOf(coupons).getNextStartedActivityForResult();
        assertEquals(701, started.requestCode);
        assertEquals(CouponDetailsActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(data(won, "couponId"), started.intent.getStringExtra("couponId"));
        CouponDetailsActivity details = open(CouponDetailsActivity.class, started.intent);
        await(() -> "王府井咖啡馆拿铁立减5元".equals(text(details, R.id.coupondetails_tv_introduce)));
        assertEquals("单笔消费满30元可用 每桌限用一张 有效期30天", text(details, R.id.coupondetails_tv_use_rule));
        assertEquals("王府井咖啡馆提供现磨咖啡和轻食 环境安静适合办公", text(details, R.id.coupondetails_tv_shop_introduce));

        // Ends the order opened by the first scan, then scans at another shop.
        post("sharepowerbank/orderInfo/lose", "tokenId", token, "orderNum", data(won, "orderNum"));
        won = post(SCAN, "userId", id, "tokenId", token, "qrCode", "AIBK-SH-0002");
        // The back arrow closes the detail with result 702, and the list answers that by
        // reloading.
        details.getLeftBackIv().performClick();
        assertEquals(702, shadowOf(details).getResultCode());
        shadowOf(coupons).receiveResult(started.intent, 702, shadowOf(details).getResultIntent());
        await(() -> list.getCount() == 2);
        // Newest first: the coupon just won heads the list.
        assertEquals("人民广场餐厅8折券", text(row(list, 0), R.id.couponlist_tv_coupon_title));

        post("sharepowerbank/orderInfo/lose", "tokenId", token, "orderNum", data(won, "orderNum"));
        post(SCAN, "userId", id, "tokenId", token, "qrCode", "AIBK-BJ-0002");
        // Posting 1 on the default bus also makes the open list reload.
        EventBus.getDefault().post(1);
        await(() -> list.getCount() == 3);
        TestSupport.login("13900000411");
        // After logging in as a user with no coupons, the same event reloads an empty list, so the
        // list follows the stored session.
        EventBus.getDefault().post(1);
        await(() -> list.getCount() == 0);
    }

    @Test
    public void anExpiredSessionInACouponOpensTheLoginAgain() throws Exception {
        TestSupport.backend();
        // A token the backend does not know, with the login flag still set, stands for an expired
        // session.
        PublicStaticData.sharedPreferences.edit().putString("tokenId", "expired").putBoolean("isLogin", true).commit();
        CouponDetailsActivity details = open(CouponDetailsActivity.class, new Intent().putExtra("couponId", "C1"));
        await(() -> shadowOf(details).peekNextStartedActivity() != null);
        Intent login = shadowOf(details).getNextStartedActivity();
        assertEquals(VerificationPhoneActivity.class.getName(), login.getComponent().getClassName());
        // whereFrom carries the log_in_again text.
        assertEquals(details.getString(R.string.log_in_again), login.getStringExtra("whereFrom"));
    }
}
