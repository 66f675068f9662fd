/*
 * Robolectric tests for the shop list and shop detail screens against the test backend. The list
 * test starts from Home's map at a fixed location, pages the list with pull gestures and opens a
 * row. The detail test fills the screen for shop 21 and follows its route, borrow and call
 * buttons, calling idle before clicks so that they are accepted. The last test covers an unknown
 * shop id.
 */
package com.belvoro.aibanke.activity;

import static com.belvoro.aibanke.TestSupport.text;
import static com.belvoro.aibanke.TestSupport.await;
import static com.belvoro.aibanke.TestSupport.open;
import static com.belvoro.aibanke.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belvoro.aibanke.R;
import com.belvoro.aibanke.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {


    /** Runs what is due on the main looper (ButterKnife re-enables clicks there). */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }


    @Test
    public void shopListPagesFromTheMapCentreAndARowOpensItsDetail() throws Exception {
        TestSupport.backend();
        TestSupport.locate(39.9840, 116.3070);
        HomeActivity home = open(HomeActivity.class, null);
        // All 11 shop markers must be on Home's map before the shop button is used, and the list
        // intent then carries the map centre latitude, 39.9840.
        await(() -> HomeTest.map(home).getMarkers().size() == 11);
        home.findViewById(R.id.view_title_iv_shop).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(39.9840, intent.getDoubleExtra("latitude", 0), 1e-6);
        ShopListActivity shops = open(ShopListActivity.class, intent);
        // The refreshing view holds the ListView as its first child.
        ListView list = (ListView) shops.refreshListView.getChildAt(0);
        // The first page holds 10 rows. Row 0 is shop 21, with 4 power banks to borrow and 5
        // return slots.
        await(() -> list.getCount() == 10);
        View first = list.getChildAt(0);
        assertEquals("中关村创业咖啡", text(first, R.id.shoplist_tv_shopname));
        assertEquals("4", text(first, R.id.shoplist_tv_borrow_num));
        assertEquals("5", text(first, R.id.shoplist_tv_return_num));
        assertEquals("北京市海淀区中关村大街21号", text(first, R.id.shoplist_tv_address));

        // A drag of -150 loads the next page and adds the one remaining row, for 11 in total. A
        // second drag finds nothing and shows the no-more-data toast. A drag of +150 reloads page
        // one, back to 10 rows.
        TestSupport.pull(shops.refreshListView, -150);
        await(() -> list.getCount() == 11);
        assertEquals("中关村网点31", text(list.getAdapter().getView(10, null, list), R.id.shoplist_tv_shopname));
        TestSupport.pull(shops.refreshListView, -150);
        await(() -> shops.getString(R.string.no_more_data).equals(toast()));
        assertEquals(11, list.getCount());
        TestSupport.pull(shops.refreshListView, 150);
        await(() -> list.getCount() == 10);

        list.getChildAt(0).performClick();
        Intent detail = shadowOf(shops).getNextStartedActivity();
        assertEquals(ShopDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Clicking row 0 passes that shop's id as the string extra "21".
        assertEquals("21", detail.getStringExtra("shopId"));
    }

    @Test
    public void detailShowsTheShopAndItsButtonsLeadOn() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class)
                .putExtra("shopId", "21").putExtra("shopLocation", "中关村大街21号").putExtra("userLocation", "海淀")
                .putExtra("userLatitude", 39.984).putExtra("userLongitude", 116.307);
        ShopDetailActivity detail = open(ShopDetailActivity.class, intent);
        // The fields fill only after the detail request returns, so the test waits on the shop
        // name before checking the rest.
        await(() -> "中关村创业咖啡".equals(detail.tvShopName.getText().toString()));
        assertEquals("4", detail.tvBorrowNum.getText().toString());
        assertEquals("5", detail.tvReturnNum.getText().toString());
        assertEquals("010-62560021", detail.tvTelephone.getText().toString());
        assertEquals("北京市海淀区中关村大街21号", detail.tvAddress.getText().toString());
        assertEquals("2台", detail.tvZhuangNum.getText().toString());
        assertEquals("08:00-20:00", detail.tvBusinessHours.getText().toString());
        assertEquals("26元", detail.tvEveryoneCost.getText().toString());
        // Lets the position list lay out its two rows, the second of which reads the meeting-room
        // door location.
        idle();
        assertEquals(2, detail.lvZhuangPosition.getChildCount());
        assertEquals("会议室门口", ((TextView) detail.lvZhuangPosition.getChildAt(1)).getText().toString());

        detail.findViewById(R.id.shopdetail_ll_shop_detail).performClick();
        Intent route = shadowOf(detail).getNextStartedActivity();
        assertEquals(NavigationShopActivity.class.getName(), route.getComponent().getClassName());
        // The shop coordinates 39.985 and 116.307 come from the loaded detail. The user's
        // coordinates and label are passed on from the extras this screen was opened with.
        assertEquals(39.985, route.getDoubleExtra("shopLatitude", 0), 1e-6);
        assertEquals(116.307, route.getDoubleExtra("shopLongitude", 0), 1e-6);
        assertEquals("中关村大街21号", route.getStringExtra("shopLocation"));
        assertEquals(39.984, route.getDoubleExtra("userLatitude", 0), 1e-6);
        assertEquals(116.307, route.getDoubleExtra("userLongitude", 0), 1e-6);
        assertEquals("海淀", route.getStringExtra("userLocation"));

        View borrow = detail.findViewById(R.id.shopdetailactivity_tv_borrow_btn);
        idle();
        // Without a login, borrow leads to phone verification. After login, it starts the scan
        // screen for a result with request code 101.
        borrow.performClick();
        assertEquals(VerificationPhoneActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        TestSupport.login("13900000201");
        idle();
        borrow.performClick();
        ShadowActivity.IntentForResult scan = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(ScanQRCodeActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals(101, scan.requestCode);

        View call = detail.findViewById(R.id.shopdetail_ll_shop_telephone);
        idle();
        call.performClick();
        // Without CALL_PHONE the first tap only requests that permission. Started activities are
        // then cleared, so that once the permission is granted, the ACTION_DIAL intent for the
        // shop's number is the next one read.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(detail).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(detail).clearNextStartedActivities();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        idle();
        call.performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-62560021", dial.getDataString());
    }

    @Test
    public void unknownShopShowsTheServersMessage() throws Exception {
        ShopDetailActivity detail = open(ShopDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class).putExtra("shopId", "999"));
        await(() -> "商家不存在".equals(toast()));
        // An unknown id shows the server's message as a toast and leaves the shop name empty.
        assertEquals("", detail.tvShopName.getText().toString());
    }
}
