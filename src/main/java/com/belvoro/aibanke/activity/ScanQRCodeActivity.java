/*
 * Opens QrCamera in onResume and closes it in onPause. Decoding therefore runs only while the page
 * is in front and starts again on each return to it. Each decoded text goes straight to richScan,
 * which posts it with the stored user and token. Code 0 opens AfterScanQRCodeActivity and returns
 * 102 with the reward data, code 1 returns 103, and other codes show the message and leave the
 * page open. This page, unlike the others, has no EventBus subscription.
 */
package com.belvoro.aibanke.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import camera.QrCamera;

import com.belvoro.aibanke.R;
import com.belvoro.aibanke.bean.NetBean;
import com.belvoro.aibanke.callback.GenericsCallback;
import com.belvoro.aibanke.callback.JsonGenericsSerializator;
import com.belvoro.aibanke.util.HttpUrl;
import com.belvoro.aibanke.util.PublicStaticData;
import com.belvoro.aibanke.widget.LoadingDialog;
import com.zhy.http.okhttp.OkHttpUtils;


import okhttp3.Call;

/**
 * 扫码借充电宝. The camera stays open while the page is shown; each decoded code is posted to
 * clienteleRichScan. Result 102 carries the reward extras the callers read, 103 means no power
 * bank to lend; any other reply leaves the camera reading.
 */
public class ScanQRCodeActivity extends BaseActivity {

    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_scan_qrcode);
        getLeftBackIv();
        getTitleTv().setText("扫一扫");
        loadingDialog = new LoadingDialog(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every decoded text calls richScan, and each call sends its own request.
        QrCamera.open(new QrCamera.Listener() {
            @Override
            public void onDecoded(String text) {
                richScan(text);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This pairs with open in onResume, so the camera is released whenever the page leaves the
        // foreground.
        QrCamera.close();
    }

    /**
     * 扫码借充电宝
     */
    private void richScan(String qrCode) {
        loadingDialog.show();
        OkHttpUtils.post().url(HttpUrl.clienteleRichScan)
                .addParams(getString(R.string.user_id), PublicStaticData.sharedPreferences.getString("userId", ""))
                .addParams(getString(R.string.token_id), PublicStaticData.sharedPreferences.getString("tokenId", ""))
                .addParams("qrCode", qrCode)
                .build().execute(new GenericsCallback<NetBean.RichScanEntity>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingDialog.dismiss();
                Log.e("NetException", e.toString());
                showMessage(getString(R.string.net_error));
            }

            @Override
            public void onResponse(NetBean.RichScanEntity response, int id) {
                loadingDialog.dismiss();
                try {
                    if (response != null) {
                        if (response.getCode() == 0) {
                            // 等待解锁推送
                            startActivity(new Intent(ScanQRCodeActivity.this, AfterScanQRCodeActivity.class));
                            // A null data throws on the first getter; the exception is caught and
                            // ends in the data-exception message.
                            NetBean.RichScanData data = response.getData();
                            Intent intent = new Intent();
                            // The reward fields are copied one by one into the result intent,
                            // under the extra names the caller reads.
                            intent.putExtra("redPacketType", data.getRedPacketType());
                            intent.putExtra("redPacketMoney", data.getRedPacketMoney());
                            intent.putExtra("redPacketPic", data.getRedPacketPic());
                            intent.putExtra("couponName", data.getCouponName());
                            intent.putExtra("couponImg", data.getCouponImg());
                            intent.putExtra("couponId", data.getCouponId());
                            // The result is set before finishActivity so that the caller receives
                            // 102 together with these extras.
                            setResult(102, intent);
                            finishActivity();
                        } else if (response.getCode() == 1) {
                            // 无可借出充电宝
                            setResult(103);
                            // Result 103 carries no extras.
                            finishActivity();
                        } else {
                            // Every other code, -100 included, shows the server's message first.
                            showMessage(response.getMessage());
                            if (response.getCode() == -100) {
                                openLoginAgain();
                            }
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
