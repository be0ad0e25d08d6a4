/*
 * Callback interface that hands a listener the app's FullAppStatus when the status changes.
 */
package com.huawei.appmarket.service.webview.base.jssdk.control;

public interface AppStatusListener {
    void onAppStatusChanged(FullAppStatus status);
}
