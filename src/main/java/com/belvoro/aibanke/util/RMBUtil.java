/*
 * Formats money amounts with DecimalFormat patterns read from string resources. There are two
 * patterns, a general one and one for integers, and each accepts either a double or a numeric
 * string.
 */
package com.belvoro.aibanke.util;

import android.content.Context;

import com.belvoro.aibanke.R;

import java.text.DecimalFormat;

/**
 * 按资源中的格式格式化金额
 */

public class RMBUtil {
    public static String formatRMB(Context context, double money){
        // The pattern is looked up and a new DecimalFormat is built on every call, so changing the
        // resource changes all output.
        DecimalFormat decimalFormat=new DecimalFormat(context.getResources().getString(R.string.decimal_format));
        return decimalFormat.format(money);
    }
    public static String formatRMB(Context context,String money){
        DecimalFormat decimalFormat=new DecimalFormat(context.getResources().getString(R.string.decimal_format));
        // A string that is not numeric throws NumberFormatException, and a null string throws
        // NullPointerException. No fallback is applied.
        return decimalFormat.format(Double.parseDouble(money));
    }

    public static String formatRMBInt(Context context, double money){
        // This uses the separate integer pattern resource rather than the general one.
        DecimalFormat decimalFormat=new DecimalFormat(context.getResources().getString(R.string.decimal_format_int));
        return decimalFormat.format(money);
    }
    public static String formatRMBInt(Context context,String money){
        DecimalFormat decimalFormat=new DecimalFormat(context.getResources().getString(R.string.decimal_format_int));
        return decimalFormat.format(Double.parseDouble(money));
    }

}
