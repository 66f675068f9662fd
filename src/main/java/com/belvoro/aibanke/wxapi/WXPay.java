/*
 * Everything happens in the constructor: it joins the server fields into one order string, passes
 * it to Billing.pay, and starts PayResultActivity with the outcome.
 */
package com.belvoro.aibanke.wxapi;

import android.app.Activity;
import android.content.Intent;

import com.belvoro.aibanke.activity.PayResultActivity;

import billing.Billing;

/**
 * 微信支付: hands the server-signed order to the payment service and opens the result page
 * (resultCode 0 paid, -1 not paid).
 */
public class WXPay {

    public WXPay(Activity activity, String appid, String partnerid, String prepayid, String packageX,
                 String nonceStr, String timestamp, String sign) {
        // Values are joined as given, without URL encoding, and packageX goes under the key
        // package.
        String order = "appid=" + appid + "&partnerid=" + partnerid + "&prepayid=" + prepayid + "&package=" + packageX
                + "&noncestr=" + nonceStr + "&timestamp=" + timestamp + "&sign=" + sign;
        Intent intent = new Intent(activity, PayResultActivity.class);
        intent.putExtra("resultCode", Billing.pay("weixin", order) ? 0 : -1);
        activity.startActivity(intent);
    }
}
