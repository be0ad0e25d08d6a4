/*
 * Process-wide singleton that forwards permission request results to registered callbacks.
 * Observers are stored by key in the inherited obervers map. onRequestPermissionsResult first
 * resets the request state for the code, then calls only those callbacks whose getRequestCode
 * matches the result.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;

import com.huawei.appmarket.support.trigger.BaseTrigger;

import java.util.Map;

/**
 * 权限申请回调管理类
 */
public final class PermissionRequestManager extends BaseTrigger<PermissionResultCallback> {
    private static PermissionRequestManager instance;

    private PermissionRequestManager() {
    }

    /**
     * Synchronized lazy creation gives a single instance even when several threads call at once.
     */
    public static synchronized PermissionRequestManager getInstance() {
        if (instance == null) {
            instance = new PermissionRequestManager();
        }
        return instance;
    }

    /**
     * 回调接收
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // The reset runs even when no observer is registered.
        PermissionUtils2.resetRequest(requestCode);
        if (this.obervers == null || this.obervers.isEmpty()) {
            return;
        }
        for (Map.Entry<String, PermissionResultCallback> entry : this.obervers.entrySet()) {
            PermissionResultCallback tuCallback = entry.getValue();
            // Null entries and callbacks for other request codes are skipped. Several callbacks
            // that share a code all receive the result.
            if (tuCallback != null && requestCode == tuCallback.getRequestCode()) {
                tuCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }
}
