/*
 * Robolectric tests for route planning from a user position to a shop. The native screen lists
 * walking, driving or transit plans and draws the chosen one on the map. The web screen loads a
 * route URL built from the same coordinates. Each test opens the screen with navigate, waits for
 * the plan adapter to fill, picks rows with choose and checks the map's polylines and markers.
 */
package com.belvoro.aibanke.activity;

import static com.belvoro.aibanke.TestSupport.await;
import static com.belvoro.aibanke.TestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.belvoro.aibanke.R;
import com.belvoro.aibanke.TestSupport;
import com.belvoro.aibanke.adapter.RoadPlanAdapter;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.Polyline;
import com.tencent.tencentmap.mapsdk.map.TencentMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RouteTest {

    /**
     * Every assertion on line endpoints, marker snippets and the web URL is made against these
     * exact extras.
     */
    static NavigationShopActivity navigate() throws Exception {
        return open(NavigationShopActivity.class, new Intent(RuntimeEnvironment.getApplication(), NavigationShopActivity.class)
                .putExtra("userLatitude", 39.984).putExtra("userLongitude", 116.307).putExtra("userLocation", "我的位置")
                .putExtra("shopLatitude", 39.995).putExtra("shopLongitude", 116.320).putExtra("shopLocation", "中关村大街"));
    }

    static void choose(NavigationShopActivity nav, int position) {
        // The row view is built from the adapter, and position is passed as both the position and
        // the row id, so the item click listener gets a real plan row.
        nav.lvPlans.performItemClick(nav.lvPlans.getAdapter().getView(position, null, nav.lvPlans), position, position);
    }

    @Test
    public void walkingPlanIsListedOnLoadAndAChosenPlanIsDrawn() throws Exception {
        NavigationShopActivity nav = navigate();
        RoadPlanAdapter plans = (RoadPlanAdapter) nav.lvPlans.getAdapter();
        // On load only the walking plan is listed, so the count stays at exactly 1 until another
        // plan type is requested.
        await(() -> plans.getCount() == 1 && plans.getWalkRoutes() != null);
        String row = ((TextView) plans.getView(0, null, nav.lvPlans)).getText().toString();
        // The distance has one decimal in kilometres and the time is in whole minutes, for example
        // "1.6公里 20分钟".
        assertTrue(row, row.matches("\\d+\\.\\d公里 \\d+分钟"));
        TencentMap map = nav.mapView.getMap();
        assertTrue(map.getPolylines().isEmpty());

        choose(nav, 0);
        assertEquals(1, map.getPolylines().size());
        // The line starts at the user's latitude 39.984 and ends at the shop's longitude 116.320,
        // and the markers carry the user label first, then the shop label.
        List<LatLng> points = map.getPolylines().get(0).getPoints();
        assertEquals(39.984, points.get(0).latitude, 1e-4);
        assertEquals(116.320, points.get(points.size() - 1).longitude, 1e-4);
        List<Marker> markers = map.getMarkers();
        assertEquals(2, markers.size());
        assertEquals("我的位置", markers.get(0).getSnippet());
        assertEquals("中关村大街", markers.get(1).getSnippet());
    }

    @Test
    public void driveAndTransitButtonsChangeThePlanType() throws Exception {
        NavigationShopActivity nav = navigate();
        RoadPlanAdapter plans = (RoadPlanAdapter) nav.lvPlans.getAdapter();
        TencentMap map = nav.mapView.getMap();
        await(() -> plans.getWalkRoutes() != null);
        nav.findViewById(R.id.navigation_iv_drive).performClick();
        await(() -> plans.getDriveRoutes() != null);
        // Driving gives two plans. Choosing the second still leaves one polyline and two markers,
        // so a new choice replaces the earlier drawing instead of adding to it.
        assertEquals(2, plans.getCount());
        choose(nav, 1);
        assertEquals(1, map.getPolylines().size());
        assertEquals(2, map.getMarkers().size());

        // Runs pending main-looper work so that the next click is accepted.
        shadowOf(Looper.getMainLooper()).idle();
        nav.findViewById(R.id.navigation_iv_transit).performClick();
        await(() -> plans.getTransitRoutes() != null);
        choose(nav, 0);
        List<Polyline> lines = map.getPolylines();
        assertEquals(3, lines.size());
        // A transit plan draws three lines, dotted at both ends and solid in the middle, and four
        // markers. The first two titles end in the boarding and alighting text, and the third has
        // no title.
        assertTrue(lines.get(0).isDottedLine() && !lines.get(1).isDottedLine() && lines.get(2).isDottedLine());
        List<Marker> markers = map.getMarkers();
        assertEquals(4, markers.size());
        assertTrue(markers.get(0).getTitle(), markers.get(0).getTitle().endsWith("上车"));
        assertTrue(markers.get(1).getTitle(), markers.get(1).getTitle().endsWith("下车"));
        assertNull(markers.get(2).getTitle());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestSupport.leave(nav, () -> nav.findViewById(R.id.navigation_iv_drive).performClick());
    }

    @Test
    public void theWebRouteLoadsThePlanFromUserToShop() throws Exception {
        Intent route = navigate().getIntent().setClass(RuntimeEnvironment.getApplication(), NavigationShopWebActivity.class);
        NavigationShopWebActivity web = open(NavigationShopWebActivity.class, route);
        String url = shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
        // The navigation intent's extras are reused. Java prints 116.320 as 116.32, so that
        // shorter form is what appears in the URL.
        assertTrue(url, url.contains("fromcoord=39.984,116.307") && url.contains("tocoord=39.995,116.32"));
    }
}
