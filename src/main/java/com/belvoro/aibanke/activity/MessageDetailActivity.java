/*
 * Reads a URL from the intent and loads it into a WebView with JavaScript on and caching off. When
 * EventBus posts 1, the same URL is loaded again.
 */
package com.belvoro.aibanke.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belvoro.aibanke.R;
import com.belvoro.aibanke.util.PublicStaticData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 消息详情: shows the page at "messageUrl" in a WebView, links included.
 */
public class MessageDetailActivity extends BaseActivity {

    private WebView webView;
    private String messageUrl = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_webview);
        EventBus.getDefault().register(this);
        webView = (WebView) findViewById(R.id.webview);
        getLeftBackIv();
        getTitleTv().setText("消息详情");
        // The null check keeps the default empty string when the intent carries no extra.
        if (getIntent().getStringExtra("messageUrl") != null) {
            messageUrl = getIntent().getStringExtra("messageUrl");
        }
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // With LOAD_NO_CACHE every load, the reload on flag 1 included, fetches the page again
        // instead of reusing a cached copy.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //设置在自己的webview中打开链接
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(messageUrl);
    }

    @Subscribe
    public void onEventMainThread(Integer flag) {
        // Flag 1 is also what SettingActivity posts after a logout. Here it reloads the page.
        if (flag == 1) {
            webView.loadUrl(messageUrl);
        }
        if (flag == PublicStaticData.ACTIVITY_MESSAGEDETAIL) {
            showBalanceNotice();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
