/*
 * Robolectric tests for the information screens reached from the settings and login pages: the
 * about text, the help list with pull-to-refresh and its detail pages, and the user agreement.
 * Each screen is opened with the exact intent that the previous screen started, so the extras it
 * reads are the real ones. Texts and lists fill in after backend replies, so assertions wait with
 * await before checking.
 */
package com.belvoro.aibanke.activity;

import static com.belvoro.aibanke.TestSupport.pull;
import static com.belvoro.aibanke.TestSupport.await;
import static com.belvoro.aibanke.TestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvoro.aibanke.R;
import com.belvoro.aibanke.bean.usinghelpactivity.UsingHelpBean;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfoTest {

    /**
     * Reads the help title of the adapter item at the given row. It relies on the adapter holding
     * UsingHelpBean items.
     */
    private static String title(ListView list, int row) {
        return ((UsingHelpBean) list.getAdapter().getItem(row)).getHelpTitle();
    }


    @Test
    public void aboutFromTheSettingsShowsTheAboutText() throws Exception {
        SettingActivity setting = open(SettingActivity.class, null);
        setting.findViewById(R.id.setting_tv_about).performClick();
        // Opening with the settings screen's started intent keeps whatever extras settings put in
        // it.
        AboutAiBanKeActivity about = open(AboutAiBanKeActivity.class, shadowOf(setting).getNextStartedActivity());
        TextView text = (TextView) about.findViewById(R.id.aboutaibanke_tv_introduce);
        // The about text comes from the backend, so the test waits until it starts with the
        // expected prefix rather than reading it once.
        await(() -> text.getText().toString().startsWith("共享充电宝服务:"));
        assertEquals(View.VISIBLE, text.getVisibility());
    }

    @Test
    public void helpListReloadsOnPullAndARowOpensItsDetail() throws Exception {
        SettingActivity setting = open(SettingActivity.class, null);
        setting.findViewById(R.id.setting_tv_use_help).performClick();
        UseHelpActivity help = open(UseHelpActivity.class, shadowOf(setting).getNextStartedActivity());
        PullToRefreshListView pull = (PullToRefreshListView) help.findViewById(R.id.refresh_list_view);
        // The pull-to-refresh widget wraps the real ListView as its first child, and row counts
        // and adapter items are read from that child.
        ListView list = (ListView) pull.getChildAt(0);
        await(() -> list.getCount() == 4);
        assertEquals("如何借用充电宝", title(list, 0));

        ((UsingHelpBean) list.getAdapter().getItem(0)).setHelpTitle("stale");
        // A positive distance here reloads the first page. The negative distances used elsewhere
        // instead load the next page.
        pull(pull, 190);
        await(() -> "如何借用充电宝".equals(title(list, 0)));

        // getView builds a fresh view for row 1, and clicking it goes through the row's own click
        // handling. The second help item therefore carries help id "2".
        list.getAdapter().getView(1, null, list).performClick();
        Intent detail = shadowOf(help).getNextStartedActivity();
        assertEquals("2", detail.getStringExtra("helpId"));
        HelpDetailActivity page = open(HelpDetailActivity.class, detail);
        assertEquals("如何归还充电宝", ((TextView) page.findViewById(R.id.view_title_tv_title)).getText().toString());
        String url = detail.getStringExtra("detailUrl");
        // The detail URL is built from the backend base URL plus the help path and id, and the web
        // view must load exactly that string.
        assertTrue(url, url.endsWith("systemSet/helpDetail?helpId=2"));
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void theAgreementLinkShowsTheAgreement() throws Exception {
        // The login screen reads whereFrom, so it is supplied even though this test only uses the
        // agreement link.
        VerificationPhoneActivity login = open(VerificationPhoneActivity.class, new Intent().putExtra("whereFrom", "HomeActivity"));
        login.findViewById(R.id.verificationphone_tv_xieyi).performClick();
        UserAgreementActivity agreement = open(UserAgreementActivity.class, shadowOf(login).getNextStartedActivity());
        TextView text = (TextView) agreement.findViewById(R.id.useragreement_tv_content);
        await(() -> text.getText().toString().startsWith("用户协议\n一、"));
    }
}
