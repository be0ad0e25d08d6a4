/*
 * Callback contract for being told whenever an app's full status changes.
 */
package com.huawei.appmarket.service.webview.base.jssdk.control;

public interface AppStatusCallback {

    /**
     * 应用状态改变时回调
     *
     * @param fullAppStatus 应用状态
     */
    void onAppStatusChanged(FullAppStatus fullAppStatus);
}
