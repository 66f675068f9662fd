/*
 * Drives the shop search screen under Robolectric. Typing a keyword is expected to show the
 * results pane, and an empty bar the history pane. Tapping a row should finish SearchShopActivity
 * with result code 12 and the place's latitude and longitude. The static helpers reach the two
 * fragments held in searchshop_fl_content by child index. history() saves two entries through the
 * addHistory endpoint before opening the screen. The first test also feeds the result back to
 * HomeActivity and follows its map; the others cover a pull-down reload, leaving early, clearing
 * the history and a refused save.
 */
package com.belvoro.aibanke.fragment;

import static com.belvoro.aibanke.TestSupport.await;
import static com.belvoro.aibanke.TestSupport.open;
import static com.belvoro.aibanke.TestSupport.post;
import static com.belvoro.aibanke.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvoro.aibanke.R;
import com.belvoro.aibanke.TestSupport;
import com.belvoro.aibanke.activity.HomeActivity;
import com.belvoro.aibanke.activity.SearchShopActivity;
import com.belvoro.aibanke.util.PublicStaticData;
import com.tencent.tencentmap.mapsdk.maps.SupportMapFragment;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private static final String HISTORY = "sharepowerbank/clientele/user/getHistory";

    /** The view of the container's fragment at index: 0 history, 1 search results. */
    static View pane(SearchShopActivity search, int index) {
        return ((ViewGroup) search.findViewById(R.id.searchshop_fl_content)).getChildAt(index);
    }

    /**
     * The ListView is taken as child 0 of the pane's refresh_list_view group, so this helper
     * breaks if that wrapper holds anything before the list.
     */
    static ListView rows(SearchShopActivity search, int index) {
        return (ListView) ((ViewGroup) pane(search, index).findViewById(R.id.refresh_list_view)).getChildAt(0);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The tokenId stored by the app after a login; it is an empty string when none was stored, and
     * the tests send it unchanged.
     */
    static String token() {
        return PublicStaticData.sharedPreferences.getString("tokenId", "");
    }

    /** Types a keyword and waits for the place stand-in's first results. */
    static ListView find(SearchShopActivity search, String keyword) throws Exception {
        ((EditText) search.findViewById(R.id.layout_et_searchbar)).setText(keyword);
        // Rows come from pane 1, the results fragment, which the text change alone is expected to
        // fill; nothing is submitted.
        ListView list = rows(search, 1);
        await(() -> list.getCount() > 0);
        return list;
    }

    @Test
    public void aFoundPlaceIsSavedAndMovesHomesMapThere() throws Exception {
        TestSupport.backend();
        // The returned userId is sent later with the token so that getHistory answers for this
        // user.
        String userId = TestSupport.login("13900000202");
        TestSupport.locate(39.9087, 116.3975);
        HomeActivity home = open(HomeActivity.class, null);
        TencentMap map = ((SupportMapFragment) home.getSupportFragmentManager().findFragmentById(R.id.tencentmap_view)).getMap();
        // The home map must settle at three markers before the search starts, and the final check
        // compares against the same count.
        await(() -> map.getMarkers().size() == 3);
        home.findViewById(R.id.view_title_iv_search).performClick();
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        // Code 11 is the request the search icon starts with; the same request intent is handed
        // back at the end.
        assertEquals(11, request.requestCode);
        SearchShopActivity search = open(SearchShopActivity.class, request.intent);

        ListView list = find(search, "人民广场");
        assertEquals(View.VISIBLE, pane(search, 1).getVisibility());
        assertEquals(View.GONE, pane(search, 0).getVisibility());
        // The row is built through the adapter and clicked as is, and its title must equal the
        // keyword exactly.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("人民广场", text(row, R.id.searchshop_tv_searchlist_title));
        row.performClick();
        await(search::isFinishing);
        assertEquals(12, shadowOf(search).getResultCode());
        Intent result = shadowOf(search).getResultIntent();
        // The first 人民广场 hit is expected at 31.2323, 121.4755, compared to within 1e-4 degrees.
        assertEquals(31.2323, result.getDoubleExtra("latitude", 0), 1e-4);
        assertEquals(121.4755, result.getDoubleExtra("longitude", 0), 1e-4);
        // A search pick is also saved on the server, so this user's history must contain it once
        // the screen has finished.
        assertTrue(post(HISTORY, "userId", userId, "tokenId", token()).contains("人民广场"));

        // Delivers the search screen's result to HomeActivity as if it had returned: the original
        // request intent, code 12 and the latitude/longitude intent.
        shadowOf(home).receiveResult(request.intent, 12, result);
        List<String> titles = new ArrayList<>();
        // Titles are gathered afresh on every poll because the marker set may be replaced between
        // polls. Polling stops once the 人民广场餐厅 marker is present.
        await(() -> {
            titles.clear();
            for (Marker marker : map.getMarkers()) {
                titles.add(marker.getTitle());
            }
            return titles.contains("人民广场餐厅");
        });
        // Still three markers after the move means the markers were replaced, not added to; the
        // title list is the failure message.
        assertEquals(titles.toString(), 3, titles.size());
        assertEquals(31.2323, map.getCameraPosition().target.latitude, 1e-4);
    }

    /** Logs in, saves two places as another device would and opens the search screen on its history. */
    static ListView history(String phone) throws Exception {
        TestSupport.login(phone);
        post("sharepowerbank/clientele/user/addHistory", "tokenId", token(), "title", "深圳北站",
                "address", "民治街道", "latitude", "22.6093", "longitude", "114.0295");
        post("sharepowerbank/clientele/user/addHistory", "tokenId", token(), "title", "广州塔",
                "address", "阅江西路222号", "latitude", "23.1066", "longitude", "113.3245");
        SearchShopActivity search = open(SearchShopActivity.class, null);
        ListView list = rows(search, 0);
        // Three rows: the two saved places and a trailing clear-history row, in the order the next
        // test reads them.
        await(() -> list.getCount() == 3);
        return list;
    }

    @Test
    public void historyShowsForAnEmptyQueryAndARowReturnsItsPoint() throws Exception {
        ListView list = history("13900000203");
        SearchShopActivity search = (SearchShopActivity) list.getContext();
        EditText bar = (EditText) search.findViewById(R.id.layout_et_searchbar);
        // Typing and then clearing the bar must switch back to the history pane. Idling the main
        // looper runs the queued text-change work before the visibility checks.
        bar.setText("深圳");
        bar.setText("");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, pane(search, 0).getVisibility());
        assertEquals(View.GONE, pane(search, 1).getVisibility());
        // Newest first: 广州塔 was saved second, so it heads the list.
        assertEquals("广州塔", text(list.getChildAt(0), R.id.searchshop_tv_historicallist_title));
        assertEquals("深圳北站", text(list.getChildAt(1), R.id.searchshop_tv_historicallist_title));
        assertEquals("清除历史记录", ((TextView) list.getChildAt(2)).getText().toString());

        list.getChildAt(1).performClick();
        // No wait is needed here: a history row finishes the screen at once, while a search row
        // (see the last test) first waits on a save.
        assertTrue(search.isFinishing());
        assertEquals(12, shadowOf(search).getResultCode());
        assertEquals(22.6093, shadowOf(search).getResultIntent().getDoubleExtra("latitude", 0), 1e-4);
        assertEquals(114.0295, shadowOf(search).getResultIntent().getDoubleExtra("longitude", 0), 1e-4);
    }

    @Test
    public void aPullDownReloadsTheResults() throws Exception {
        SearchShopActivity search = open(SearchShopActivity.class, null);
        ListView list = find(search, "广州");
        // After the pull the list must be empty at once and then fill again when the reload
        // answers.
        TestSupport.pull(pane(search, 1).findViewById(R.id.refresh_list_view), 200);
        assertEquals(0, list.getCount());
        await(() -> list.getCount() > 0);
    }

    @Test
    public void leftBeforeTheHistoryOrTheSearchAnswersClosesQuietly() throws Exception {
        TestSupport.login("13900000205");
        // Posts the integer event 1 on the default bus around leaving the first screen. This test
        // makes no assertion and passes as long as neither late answer throws once its screen has
        // gone.
        TestSupport.leave(open(SearchShopActivity.class, null), () -> EventBus.getDefault().post(1));
        SearchShopActivity search = open(SearchShopActivity.class, null);
        // findFragmentById returns the most recently added fragment in the container, here the
        // results list, whose search is then started by hand.
        SearchShopSearchListFragment results = (SearchShopSearchListFragment) search.getSupportFragmentManager()
                .findFragmentById(R.id.searchshop_fl_content);
        TestSupport.leave(search, () -> results.keyWordSearch("广州", ""));
    }

    @Test
    public void clearRowEmptiesTheHistory() throws Exception {
        ListView list = history("13900000204");
        // Position 2 is the clear-history row that follows the two entries.
        list.getAdapter().getView(2, null, list).performClick();
        await(() -> list.getAdapter().getCount() == 0);
        assertEquals("历史记录已清空", toast());
        // The server must also report an empty list, checked on the raw JSON of getHistory.
        assertTrue(post(HISTORY, "tokenId", token()).contains("\"searchHistoryList\":[]"));
    }

    @Test
    public void noPointIsReturnedWhenTheSaveIsRefused() throws Exception {
        SearchShopActivity search = open(SearchShopActivity.class, null);
        ListView list = find(search, "广州塔");
        // This test never logs in, so saving the tapped place is refused as an expired login.
        // Toasts are reset after settling so that only the save's toast is awaited.
        TestSupport.settle();
        ShadowToast.reset();
        list.getAdapter().getView(0, null, list).performClick();
        await(() -> "登录已失效,请重新登录".equals(toast()));
        assertFalse(search.isFinishing());
        // The result code stays RESULT_CANCELED, meaning no latitude or longitude was handed back.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(search).getResultCode());
    }
}
