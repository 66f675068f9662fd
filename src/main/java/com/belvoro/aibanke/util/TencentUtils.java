/*
 * Tells whether the WeChat app is installed by asking the package manager for its package.
 */
package com.belvoro.aibanke.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class TencentUtils {

    /**
     * 微信是否已安装
     */
    public static boolean isWeixinAvilible(Context context) {
        try {
            // Only the lookup matters: a missing package throws, which means not installed.
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
