/*
 * Robolectric tests for in-app messages: paging in the message list, opening a message's web page,
 * reloading through an EventBus post, and the unread red dots on the home and personal centre
 * screens. Each test logs in a fresh user whose backend account holds eleven messages. The detail
 * URL built by page is shared between the app's extras and direct HTTP calls, which mark messages
 * read.
 */
package com.belvoro.aibanke.activity;

import static com.belvoro.aibanke.TestSupport.text;
import static com.belvoro.aibanke.TestSupport.list;
import static com.belvoro.aibanke.TestSupport.row;
import static com.belvoro.aibanke.TestSupport.next;
import static com.belvoro.aibanke.TestSupport.await;
import static com.belvoro.aibanke.TestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.belvoro.aibanke.R;
import com.belvoro.aibanke.TestSupport;
import com.belvoro.aibanke.util.PublicStaticData;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    /**
     * Builds the message detail URL for a user with an empty message id. Callers append the id, so
     * "11" gives the page for message 11.
     */
    private static String page(String userId) throws Exception {
        return TestSupport.backend().url() + "sharepowerbank/message/detail?userId=" + userId + "&messageId=";
    }

    @Test
    public void messagesPageAndARowOpensItsPageAsReadAndAPushReloadsThem() throws Exception {
        String id = TestSupport.login("13900000420");
        PersonalCenterActivity center = open(PersonalCenterActivity.class, null);
        center.findViewById(R.id.personalcenter_rl_my_message).performClick();
        MessageListActivity messages = next(center, MessageListActivity.class);
        ListView list = list(messages);
        // The first page holds ten of the user's eleven messages.
        await(() -> list.getCount() == 10);
        View first = row(list, 0);
        assertEquals("网点周报第8期", text(first, R.id.messagenotification_tv_title));
        assertEquals("2024-06-09 09:00", text(first, R.id.messagenotification_tv_time));
        assertEquals("未读", text(first, R.id.messagenotification_tv_is_read));
        // Pulling up loads the next page, which holds the one remaining message, so the count goes
        // from 10 to 11.
        TestSupport.pull(messages.findViewById(R.id.refresh_list_view), -150);
        await(() -> list.getCount() == 11);

        // The read label changes on the row as soon as it is clicked, before the detail screen is
        // even opened.
        first.performClick();
        assertEquals("已读", text(row(list, 0), R.id.messagenotification_tv_is_read));
        MessageDetailActivity detail = next(messages, MessageDetailActivity.class);
        // The top row is message 11, so the list shows the newest first, and the same URL is both
        // passed as an extra and loaded by the web view.
        assertEquals(page(id) + "11", detail.getIntent().getStringExtra("messageUrl"));
        assertEquals(page(id) + "11", shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl());

        // Posting this constant on the default EventBus makes the list reload from its first page,
        // so the count falls back to ten.
        EventBus.getDefault().post(PublicStaticData.MESSAGELIST_ACTIVITY);
        await(() -> list.getCount() == 10);
    }

    @Test
    public void theRedDotsShowWhileAMessageIsUnread() throws Exception {
        String id = TestSupport.login("13900000421");
        TestSupport.onTop(HomeActivity.class);
        // Controllers are kept, rather than just the activities, so that both screens can be
        // paused and resumed later.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        ActivityController<PersonalCenterActivity> center = Robolectric.buildActivity(PersonalCenterActivity.class).setup();
        View homeDot = home.get().findViewById(R.id.homeactivity_iv_message_red_dot);
        View centerDot = center.get().findViewById(R.id.personalcenter_iv_message_red_dot);
        await(() -> homeDot.getVisibility() == View.VISIBLE && centerDot.getVisibility() == View.VISIBLE);

        // Requesting each detail page from 1 to 11 directly marks every message read on the
        // backend, without going through the UI.
        for (int i = 1; i <= 11; i++) {
            new URL(page(id) + i).openStream().close();
        }
        // Pause followed by resume re-runs each screen's resume work, which fetches the unread
        // state again and hides the dots.
        home.pause().resume();
        center.pause().resume();
        await(() -> homeDot.getVisibility() == View.GONE && centerDot.getVisibility() == View.GONE);
    }
}
