/*
 * Maps each permission name to the callbacks waiting for it, for the whole process:
 * addPendingAction queues a callback, and notifyPermissionsChange takes a permission result,
 * removes each named permission's entry and runs its callbacks only if the matching grant result
 * is granted.
 */
package com.belvoro.aibanke.runtimepermissions;

import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the actions waiting for a permission and runs them when BaseActivity forwards a result
 * that grants it. A denied or missing result drops them.
 */
public class PermissionsManager {
    private static PermissionsManager instance;
    private Map<String, List<PermissionUtils.OnPermissionResult>> pendingActions = new HashMap<>();

    /**
     * Creates the single instance the first time it is needed; synchronized, so two first callers
     * cannot each make one.
     */
    public static synchronized PermissionsManager getInstance() {
        if (instance == null) {
            instance = new PermissionsManager();
        }
        return instance;
    }

    /**
     * Several callbacks can wait on the same permission, and they run in the order they were
     * added.
     */
    void addPendingAction(String permission, PermissionUtils.OnPermissionResult action) {
        if (!pendingActions.containsKey(permission)) {
            pendingActions.put(permission, new ArrayList<PermissionUtils.OnPermissionResult>());
        }
        pendingActions.get(permission).add(action);
    }

    public void notifyPermissionsChange(String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length; i++) {
            // When there are fewer grant results than permissions, the extra permissions get
            // NOT_FOUND; for example, with two permissions and one result, the second permission's
            // callbacks are dropped.
            Permissions result = i >= grantResults.length ? Permissions.NOT_FOUND
                    : grantResults[i] == PackageManager.PERMISSION_GRANTED ? Permissions.GRANTED : Permissions.DENIED;
            // The entry is removed before the result is checked, so a denial also throws the
            // callbacks away, and a later grant will not run them.
            List<PermissionUtils.OnPermissionResult> actions = pendingActions.remove(permissions[i]);
            if (actions != null && result == Permissions.GRANTED) {
                for (PermissionUtils.OnPermissionResult action : actions) {
                    action.onGranted();
                }
            }
        }
    }
}
