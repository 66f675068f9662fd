/*
 * Runs the whole payment inside the constructor: Billing.pay's boolean for channel "alipay"
 * becomes the resultCode extra, and PayResultActivity is started from the given activity.
 */
package com.belvoro.aibanke.alipay;

import android.app.Activity;
import android.content.Intent;

import com.belvoro.aibanke.activity.PayResultActivity;

import billing.Billing;

/**
 * 支付宝支付: hands the server-signed order string to the payment service and opens the result
 * page (resultCode 0 paid, -1 not paid).
 */
public class AliPay {

    public AliPay(Activity activity, String orderInfo) {
        Intent intent = new Intent(activity, PayResultActivity.class);
        intent.putExtra("resultCode", Billing.pay("alipay", orderInfo) ? 0 : -1);
        activity.startActivity(intent);
    }
}
