/*
 * Robolectric tests for the home screen and its entry points. Each test seeds the fake backend and
 * a fixed location through TestSupport, then opens the activity. Marker, dialog and toast results
 * arrive asynchronously, so the tests poll with await or drain pending work with settle. The tests
 * check four things: that nearby shops become map markers, that a marker's dialog leads to the
 * shop detail, that a distant location yields no markers, and that the scheme entry and the double
 * back press behave as required.
 */
package com.belvoro.aibanke.activity;

import static com.belvoro.aibanke.TestSupport.await;
import static com.belvoro.aibanke.TestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.belvoro.aibanke.R;
import com.belvoro.aibanke.TestSupport;
import com.tencent.tencentmap.mapsdk.maps.SupportMapFragment;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Looks up the map fragment by its layout id in the activity's support fragment manager and
     * returns its map. The cast assumes that id always holds a SupportMapFragment.
     */
    static TencentMap map(HomeActivity home) {
        return ((SupportMapFragment) home.getSupportFragmentManager().findFragmentById(R.id.tencentmap_view)).getMap();
    }

    @Test
    public void nearbyShopsShowAsMarkersAndOneOpensItsDetail() throws Exception {
        TestSupport.backend();
        // The location is set before the activity opens, so the first shop query is made around
        // this point, and exactly three seeded shops lie close enough to it.
        TestSupport.locate(39.9087, 116.3975);
        HomeActivity home = open(HomeActivity.class, null);
        TencentMap map = map(home);
        // Markers are added only after the backend reply is handled, so counting them straight
        // after opening could see zero.
        await(() -> map.getMarkers().size() == 3);
        List<String> titles = new ArrayList<>();
        Marker wangfujing = null;
        for (Marker marker : map.getMarkers()) {
            titles.add(marker.getTitle());
            // Keeps the last marker whose title matches that shop. All titles are gathered first,
            // so the failure message below can print every marker that arrived.
            wangfujing = "王府井咖啡馆".equals(marker.getTitle()) ? marker : wangfujing;
        }
        assertTrue(titles.toString(), titles.contains("西单书店") && titles.contains("前门涮肉馆"));

        map.clickMarker(wangfujing);
        // Clicking a marker shows a shop dialog, and getLatestDialog returns the most recently
        // shown dialog, which is that one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("王府井咖啡馆", ((TextView) dialog.findViewById(R.id.homeactivity_tv_title)).getText().toString());
        assertEquals("北京市东城区王府井大街88号", ((TextView) dialog.findViewById(R.id.homeactivity_tv_content)).getText().toString());
        dialog.findViewById(R.id.homeactivity_ll_shopdetail).performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(ShopDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The shop id travels as a string extra, not as a number.
        assertEquals("1", detail.getStringExtra("shopId"));
    }

    @Test
    public void noMarkersFarFromEveryShop() throws Exception {
        TestSupport.backend();
        // This point is far from every seeded shop. The settle call lets pending work finish, so
        // the empty marker list reflects the reply rather than a load that has not happened yet.
        TestSupport.locate(22.5, 100.0);
        HomeActivity home = open(HomeActivity.class, null);
        TestSupport.settle();
        assertTrue(map(home).getMarkers().isEmpty());
    }

    @Test
    public void theSchemeEntryOpensHomeAndLeavesOnlyIt() throws Exception {
        SchemaActivity schema = open(SchemaActivity.class, null);
        // The scheme entry only forwards: it starts HomeActivity and finishes itself, so only home
        // is left on the stack.
        assertEquals(HomeActivity.class.getName(), shadowOf(schema).getNextStartedActivity().getComponent().getClassName());
        assertTrue(schema.isFinishing());
    }

    @Test
    public void aSecondBackWithinTwoSecondsExits() throws Exception {
        HomeActivity home = open(HomeActivity.class, null);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press is consumed (onKeyDown returns true) and only shows the toast. The
        // second press comes straight after with no clock advance, so it falls inside the window
        // and finishes the activity.
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出程序", TestSupport.toast());
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(home.isFinishing());
    }
}
