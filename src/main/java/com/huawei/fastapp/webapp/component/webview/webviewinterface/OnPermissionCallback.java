/*
 * Callback that delivers one boolean result to the requester.
 */
package com.huawei.fastapp.webapp.component.webview.webviewinterface;

public interface OnPermissionCallback {
    void onResult(boolean result);
}
