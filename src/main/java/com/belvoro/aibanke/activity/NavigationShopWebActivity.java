/*
 * Shows a public-transit route between the user and a shop in a WebView. initView reads both
 * coordinate pairs from the launching intent and builds a map route-plan URL from them.
 * settingWebView then configures the WebView and loads that URL behind a loading dialog that
 * closes when a page finishes. Integer events on the default EventBus can open the same
 * low-balance dialog as the wallet screen.
 */
package com.belvoro.aibanke.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belvoro.aibanke.R;
import com.belvoro.aibanke.util.PublicStaticData;
import com.belvoro.aibanke.widget.CustomDialog;
import com.belvoro.aibanke.widget.LoadingDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 加载导航线路界面
 */
public class NavigationShopWebActivity extends BaseActivity {
    //控件
    /**
     * WebView
     */
    @Bind(R.id.webview)
    protected WebView webView;
    /**
     * 加载页面
     */
    private LoadingDialog loadingDialog;
    /**
     * 商户经纬度
     */
    private double shopLatitude = 0;
    private double shopLongitude = 0;
    private String shopLocation = "";
    /**
     * 用户经纬度
     */
    private double userLatitude = 0;
    private double userLongitude = 0;
    private String userLocation = "";
    /**
     * 导航路线
     */
    private String routeUrl = "";

    /**
     * 初始化UI
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_navigation_web);
        ButterKnife.bind(this);

        EventBus.getDefault().register(this);

        initView();
        settingWebView();
    }

    /**
     * 返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        //标题
        getLeftBackIv();
        getTitleTv().setText(getString(R.string.navigation_route_line));
        if (getIntent() != null) {
            // Missing extras default the coordinates to 0; the two location strings may be null,
            // since getStringExtra has no default.
            shopLatitude = getIntent().getDoubleExtra("shopLatitude", 0);
            shopLongitude = getIntent().getDoubleExtra("shopLongitude", 0);
            shopLocation = getIntent().getStringExtra("shopLocation");
            userLatitude = getIntent().getDoubleExtra("userLatitude", 0);
            userLongitude = getIntent().getDoubleExtra("userLongitude", 0);
            userLocation = getIntent().getStringExtra("userLocation");
            // Example: a user at 31.2,121.4 and a shop at 31.3,121.5 give fromcoord=31.2,121.4 and
            // tocoord=31.3,121.5, and type=bus asks for a transit route. If getIntent returns
            // null, routeUrl stays empty.
            routeUrl = "http://apis.map.qq.com/uri/v1/routeplan?" + "type=bus&" + "from=起点&" + "fromcoord=" + userLatitude + "," + userLongitude +
                    "&to=终点&" + "tocoord=" + shopLatitude + "," + shopLongitude + "&policy=1&referer=myapp";
        }
    }

    /**
     * WebView初始化配置
     */
    private void settingWebView() {
        loadingDialog = new LoadingDialog(this);
        // The dialog stays up until onPageFinished below dismisses it.
        loadingDialog.show();
        WebSettings webSettings = webView.getSettings();
        // JavaScript is turned on for the route page, and pinch zoom is allowed while the
        // on-screen zoom buttons are hidden.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        // LOAD_NO_CACHE makes each load fetch the page from the network rather than from cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                loadingDialog.dismiss();
            }
        });
        // Loading starts only after the client is set, so the finish callback also fires for this
        // first page.
        webView.loadUrl(routeUrl);
    }

    @Subscribe
    public void onEventMainThread(Integer content) {
        // Only the constant for this screen opens the dialog; other integers on the bus are
        // ignored.
        if (content == PublicStaticData.ACTIVITY_NAVIGATIONSHOPWEB) {//showBalanceDialog
            showBalanceDialog();
        }
    }

    /**
     * 余额不足去充值
     */
    private void showBalanceDialog() {
        // The message comes from shared preferences under noHaveBalance and is empty if unset; a
        // new dialog is built for every event.
        String str = PublicStaticData.sharedPreferences.getString("noHaveBalance", "");
        final CustomDialog shopDetailDialog = new CustomDialog(this, R.layout.dialog_homeactivity_shop);
        TextView tvShopName = (TextView) shopDetailDialog.findViewById(R.id.homeactivity_tv_chongzhi);
        tvShopName.setVisibility(View.VISIBLE);
        tvShopName.setText(str);
        shopDetailDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound WebView field, and the unregister matches the register in onCreate so
        // the bus stops delivering to this activity.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }
}
