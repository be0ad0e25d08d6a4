/*
 * A single-method listener that receives the outcome of the notification permission check.
 */
package com.huawei.fastapp.api.module.notification;

public interface NotificationPermissionCallback {
    void onPermissionChecked(boolean result);
}
