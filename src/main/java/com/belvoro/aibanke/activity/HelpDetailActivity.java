/*
 * Shows one help article in a WebView. The page named by the detailUrl extra loads as soon as the
 * screen opens, under the title extra. The activity also listens on EventBus for Integer flags.
 * Flag 1 posts the helpId extra and the token to the help-detail endpoint and loads the returned
 * content into the same WebView, while the help-detail flag pops a balance dialog. The bus
 * registration made in onCreate is removed in onDestroy.
 */
package com.belvoro.aibanke.activity;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belvoro.aibanke.R;
import com.belvoro.aibanke.bean.NetBean;
import com.belvoro.aibanke.callback.GenericsCallback;
import com.belvoro.aibanke.callback.JsonGenericsSerializator;
import com.belvoro.aibanke.util.HttpUrl;
import com.belvoro.aibanke.util.PublicStaticData;
import com.belvoro.aibanke.widget.CustomDialog;
import com.belvoro.aibanke.widget.LoadingDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 帮助详情
 */

public class HelpDetailActivity extends BaseActivity {

    /**
     * ButterKnife.bind fills this in onCreate and ButterKnife.unbind nulls it in onDestroy, so it
     * is only usable between the two.
     */
    @Bind(R.id.webview)
    protected WebView webView;
    /**
     * Created in initView and shown only by usingHelpDetail. It is dismissed when the WebView
     * finishes a page or when that request ends without content.
     */
    private LoadingDialog loadingDialog;
    /**
     * Overwritten from the helpId extra in initView, and sent by usingHelpDetail when flag 1
     * arrives. getStringExtra yields null if the extra is absent.
     */
    String helpId="";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_webview);
        // Binding has to come before initView, which configures webView straight away.
        ButterKnife.bind(this);
        // Registered here so that flags posted from now on reach onEventMainThread.
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        loadingDialog = new LoadingDialog(this);
        String title = "";
        String detailUrl = "";
        getLeftBackIv();
        // The extras overwrite the defaults, so a missing extra leaves null rather than an empty
        // string. Only title is checked before it is used.
        if (getIntent() != null) {
            title = getIntent().getStringExtra("title");
            detailUrl = getIntent().getStringExtra("detailUrl");
            helpId=getIntent().getStringExtra("helpId");
        }
        if (title != null) {
            getTitleTv().setText(title);
        }
        WebSettings webSettings = webView.getSettings();
        // JavaScript is on for the help pages. Zoom still works by gesture, although the on-screen
        // controls are hidden below.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true); //支持放大缩小
        webSettings.setBuiltInZoomControls(true);//允许缩放
        webSettings.setDisplayZoomControls(false); //隐藏界面自带的缩放控件
        // LOAD_NO_CACHE fetches every page from the network instead of reusing a cached copy.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        //设置在自己的webview中打开链接
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // Dismissing here ends the wait started by usingHelpDetail, because a successful reply
        // only begins a page load.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                loadingDialog.dismiss();
            }
        });
        webView.loadUrl(detailUrl);
    }

    /**
     * Posts helpId and the tokenId stored in shared preferences (empty if unset), and parses the
     * reply as UsingHelpDetailEntity.
     */
    private void usingHelpDetail(String helpId) {
        loadingDialog.show();
        OkHttpUtils.post().url(HttpUrl.usingHelpDetail)
                .addParams("helpId",helpId)
                .addParams(getString(R.string.token_id), PublicStaticData.sharedPreferences.getString("tokenId",""))
        .build().execute(new GenericsCallback<NetBean.UsingHelpDetailEntity>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingDialog.dismiss();
                Log.e("NetException", e.toString());
                showMessage(getString(R.string.net_error));
            }

            @Override
            public void onResponse(NetBean.UsingHelpDetailEntity response, int id) {
                try{
                    if (response != null){
                        if (response.getCode() == 0){
                            // On code 0 the content field is loaded as a URL, and the dialog stays
                            // up until onPageFinished.
                            webView.loadUrl(response.getData().getContent());
                        }else {
                            showMessage(response.getMessage());
                            loadingDialog.dismiss();
                            // Code -100 opens VerificationPhoneActivity with the log-in-again
                            // marker as whereFrom, unless that screen is already the top activity
                            // of the task.
                            if (response.getCode() == -100){
                                ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                                List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(1);
                                ActivityManager.RunningTaskInfo info = activityManager.getRunningTasks(1).get(0);
                                ComponentName cn = info.topActivity;
                                if (list != null && !cn.getClassName().equals(VerificationPhoneActivity.class.getName())) {
                                    Intent intent = new Intent(HelpDetailActivity.this, VerificationPhoneActivity.class);
                                    intent.putExtra("whereFrom",getString(R.string.log_in_again));
                                    startActivity(intent);
                                }
                            }
                        }
                    }else {
                        loadingDialog.dismiss();
                        showMessage(getString(R.string.data_exception));
                    }
                }catch (Exception e){
                    // Any exception while reading the reply, such as getData() returning null on
                    // code 0, ends here with the data-error message.
                    loadingDialog.dismiss();
                    showMessage(getString(R.string.data_exception));
                }
            }
        });
    }

    /**
     * Flag 1 reloads the article, and the help-detail flag shows the balance dialog. The two
     * checks are independent, so a flag that matched both would do both.
     */
    @Subscribe
    public void onEventMainThread(Integer flag) {
        if (flag == 1) {
            usingHelpDetail(helpId);
        }
        if(flag==PublicStaticData.ACTIVITY_HELPDETAIL){
            showBalanceDialog();
        }
    }

    /**
     * Shows the text stored under noHaveBalance, or an empty text if none is stored, in a
     * CustomDialog whose text view is made visible first.
     */
    private void showBalanceDialog() {
        final String content = PublicStaticData.sharedPreferences.getString("noHaveBalance", "");
        CustomDialog balanceDialog = new CustomDialog(this, R.layout.dialog_homeactivity_shop);
        TextView balanceText = (TextView) balanceDialog.findViewById(R.id.homeactivity_tv_chongzhi);
        balanceText.setVisibility(View.VISIBLE);
        balanceText.setText(content);
        balanceDialog.show();

    }

    @Override
    protected void onDestroy() {
        // Unregistering lets EventBus drop this activity, so flags posted later no longer reach
        // it.
        super.onDestroy();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes through finishActivity, and the key event still goes on to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity();
        }
        return super.onKeyDown(keyCode, event);
    }

}
