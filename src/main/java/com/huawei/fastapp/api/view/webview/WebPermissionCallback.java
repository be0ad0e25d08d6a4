package com.huawei.fastapp.api.view.webview;

/**
 * Web Permission Callback
 *
 */
public interface WebPermissionCallback {
    /**
     * onResult
     * @param isAllowed isAllowed
     */
    void onResult(boolean isAllowed);
}
