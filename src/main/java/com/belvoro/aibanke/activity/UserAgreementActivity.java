/*
 * Fetches the agreement text once, in onCreate, and shows it in a single TextView. Code 0 fills
 * the text and any other code shows the server's message. No code opens login here, and the page
 * has no EventBus subscription.
 */
package com.belvoro.aibanke.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.TextView;

import com.belvoro.aibanke.R;
import com.belvoro.aibanke.bean.NetBean;
import com.belvoro.aibanke.callback.GenericsCallback;
import com.belvoro.aibanke.callback.JsonGenericsSerializator;
import com.belvoro.aibanke.util.HttpUrl;
import com.belvoro.aibanke.widget.LoadingDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

/**
 * 用户协议. Opened from phone verification, where no one is logged in, so the request carries no
 * user.
 */
public class UserAgreementActivity extends BaseActivity {

    private TextView tvContent;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_user_agreement);
        tvContent = (TextView) findViewById(R.id.useragreement_tv_content);
        getLeftBackIv();
        getTitleTv().setText("用户协议");
        loadingDialog = new LoadingDialog(this);
        agreementDetails();
    }

    private void agreementDetails() {
        loadingDialog.show();
        // The text is fetched again on every visit; nothing is kept between visits.
        OkHttpUtils.post().url(HttpUrl.saveAgreementDetails)
                .build().execute(new GenericsCallback<NetBean.AgreementEntity>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingDialog.dismiss();
                Log.e("NetException", e.toString());
                showMessage(getString(R.string.net_error));
            }

            @Override
            public void onResponse(NetBean.AgreementEntity response, int id) {
                loadingDialog.dismiss();
                try {
                    if (response != null) {
                        if (response.getCode() == 0) {
                            // A null data throws here and ends in the data-exception message. An
                            // empty content leaves the view blank.
                            tvContent.setText(response.getData().getContent());
                        } else {
                            // A -100 gets no special handling here; it only shows the message like
                            // any other non-zero code.
                            showMessage(response.getMessage());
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
}
