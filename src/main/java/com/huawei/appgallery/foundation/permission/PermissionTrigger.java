/*
 * Process-wide singleton that passes a permission result to every registered observer whose
 * request code matches. It first clears PermissionChecker's showing flag so the code can be
 * requested again. Observers come from the inherited obervers map, keyed by string.
 */
package com.huawei.appgallery.foundation.permission;

import androidx.annotation.NonNull;

import com.huawei.appmarket.support.trigger.BaseTrigger;

import java.util.Map;

public final class PermissionTrigger extends BaseTrigger<PermissionObserver> {
    private static PermissionTrigger permissionTriggerInstance;

    private PermissionTrigger() {
    }

    /**
     * Created lazily under the class lock, so concurrent first calls share one instance.
     */
    public static synchronized PermissionTrigger getInstance() {
        if (permissionTriggerInstance == null) {
            permissionTriggerInstance = new PermissionTrigger();
        }
        return permissionTriggerInstance;
    }

    public void refreshPermissionResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        PermissionChecker.clearPermissionShowResult(requestCode);
        // The showing flag has already been cleared even when no observer is registered.
        if (obervers == null || obervers.isEmpty()) {
            return;
        }
        for (Map.Entry<String, PermissionObserver> entry : obervers.entrySet()) {
            PermissionObserver permissionObserver = entry.getValue();
            // Observers for other codes are skipped, so several observers may share one code and
            // all receive the result.
            if (permissionObserver != null && requestCode == permissionObserver.getPermissionRequestCode()) {
                permissionObserver.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }
}
