/*
 * Takes free text from one field and posts it to the server with the stored user and token ids.
 * The submit listener trims the text and refuses blank input, so addFeedback only ever receives
 * non-blank content. A loading dialog covers the request, and each callback dismisses it before
 * doing anything else. Reply code 0 closes the page, -100 sends the user to log in again, and any
 * other code only shows the server's message. The EventBus subscription lasts from onCreate to
 * onDestroy and lets a broadcast flag raise the balance notice.
 */
package com.belvoro.aibanke.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belvoro.aibanke.R;
import com.belvoro.aibanke.bean.NetBean;
import com.belvoro.aibanke.callback.GenericsCallback;
import com.belvoro.aibanke.callback.JsonGenericsSerializator;
import com.belvoro.aibanke.util.HttpUrl;
import com.belvoro.aibanke.util.PublicStaticData;
import com.belvoro.aibanke.widget.LoadingDialog;
import com.zhy.http.okhttp.OkHttpUtils;


import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 意见反馈. The title bar's save text submits; the page closes once the feedback is taken.
 */
public class GiveFeedBackActivity extends BaseActivity {

    private EditText etContent;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_give_feedback);
        // This registration pairs with unregister in onDestroy; without it onEventMainThread is
        // never called.
        EventBus.getDefault().register(this);
        etContent = (EditText) findViewById(R.id.givefeedback_et_content);
        getLeftBackIv();
        getTitleTv().setText("意见反馈");
        loadingDialog = new LoadingDialog(this);
        TextView tvSubmit = getRightSaveTv();
        tvSubmit.setText("提交");
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because the text is trimmed first, input made only of spaces counts as empty.
                // For example "   " shows the empty-content message and sends no request.
                String content = etContent.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    showMessage("反馈内容不能为空");
                } else {
                    addFeedback(content);
                }
            }
        });
    }

    /**
     * 提交反馈
     */
    private void addFeedback(String content) {
        // The dialog is shown before the request, and both callbacks dismiss it first, so it
        // cannot stay up after a reply or an error.
        loadingDialog.show();
        // Stored ids that are missing are sent as empty strings rather than left out of the
        // request.
        OkHttpUtils.post().url(HttpUrl.addfeedback)
                .addParams(getString(R.string.user_id), PublicStaticData.sharedPreferences.getString("userId", ""))
                .addParams(getString(R.string.token_id), PublicStaticData.sharedPreferences.getString("tokenId", ""))
                .addParams("content", content)
                .build().execute(new GenericsCallback<NetBean.EmptyResultEntity>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingDialog.dismiss();
                Log.e("NetException", e.toString());
                showMessage(getString(R.string.net_error));
            }

            @Override
            public void onResponse(NetBean.EmptyResultEntity response, int id) {
                loadingDialog.dismiss();
                try {
                    // The server's message is shown for every non-null reply, success included,
                    // before the code is checked.
                    if (response != null) {
                        showMessage(response.getMessage());
                        if (response.getCode() == 0) {
                            finishActivity();
                        } else if (response.getCode() == -100) {
                            openLoginAgain();
                        }
                    } else {
                        showMessage(getString(R.string.data_exception));
                    }
                } catch (Exception e) {
                    showMessage(getString(R.string.data_exception));
                }
            }
        });
    }

    @Subscribe
    public void onEventMainThread(Integer flag) {
        // The Integer flag is unboxed for this comparison. Only this page's own flag shows the
        // notice; any other flag is ignored.
        if (flag == PublicStaticData.ACTIVITY_GIVEFEEDBACK) {
            showBalanceNotice();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
