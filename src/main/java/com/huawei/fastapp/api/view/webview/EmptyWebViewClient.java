/*
 * A do-nothing WebView client. It refuses every permission-settings request, returns a fresh
 * default AppInfo2 bridge and no viewport adjuster, and ignores navigation and posted messages
 * from the page. When blob data arrives, it only logs an error.
 */
package com.huawei.fastapp.api.view.webview;

import android.webkit.JavascriptInterface;

import com.huawei.fastapp.core.AppInfo2;
import com.huawei.fastapp.utils.FastLogUtils;

/**
 * 空webviewClient
 */
public class EmptyWebViewClient extends BaseWebViewClient {
    @Override
    public void configureSettings(WebPermissionCallback settings) {
        settings.onResult(false);
    }

    @Override
    public AppInfo2 createBridge() {
        return new AppInfo2();
    }

    /**
     * Returns null, so no resize helper is provided for this client.
     */
    @Override
    public WindowResizeHelper createViewportAdjuster() {
        return null;
    }

    @JavascriptInterface
    @Override
    public void getBase64InfoFromBlobURL(boolean isSuccessful, String base64) {
        FastLogUtils.e("this is empty view client...");
    }

    @Override
    public void handleGo(String url) {
    }

    @Override
    public void handlePostMessage(String message) {
    }
}
