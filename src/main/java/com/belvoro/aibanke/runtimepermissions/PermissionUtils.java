/*
 * Gates phone calls behind the CALL_PHONE permission. When the permission is already held, or
 * below Android 6.0, the callback runs at once on the calling thread. Otherwise it is stored in
 * PermissionsManager under the permission name and a request is made with request code 1.
 * onGranted then runs only if the result is later passed to that manager.
 */
package com.belvoro.aibanke.runtimepermissions;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * 运行时权限申请
 */
public class PermissionUtils {

    /**
     * 拨打电话权限. onGranted runs at once when the permission is held, otherwise after the user
     * grants it.
     */
    public static void phone(Activity activity, OnPermissionResult onPermissionResult) {
        String permission = Manifest.permission.CALL_PHONE;
        // Runtime permission checks start at API 23 (M); earlier versions grant permissions at
        // install, so the check is skipped.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            onPermissionResult.onGranted();
        } else {
            // Registered before the request, so the action is waiting when the result comes back.
            PermissionsManager.getInstance().addPendingAction(permission, onPermissionResult);
            activity.requestPermissions(new String[]{permission}, 1);
        }
    }

    public interface OnPermissionResult {
        void onGranted();
    }
}
