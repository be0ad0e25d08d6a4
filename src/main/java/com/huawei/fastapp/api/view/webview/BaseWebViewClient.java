package com.huawei.fastapp.api.view.webview;

import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.huawei.fastapp.core.AppInfo2;
import com.tortetia.litegames.AcceptLanguageHelper;

import java.util.List;
import java.util.Map;

public abstract class BaseWebViewClient {
    /**
     * Create app Info Bridge
     *
     * @return bridge
     */
    public abstract AppInfo2 createBridge();

    /**
     * Create Window Resize Helper
     *
     * @return WindowResizeHelper
     */
    public abstract WindowResizeHelper createViewportAdjuster();

    /**
     * Is JavaScript Enable
     *
     * @return true
     */
    protected boolean isJavascriptEnabled() {
        return true;
    }

    /**
     * Is debug mode
     *
     * @return false
     */
    protected boolean isDebugMode() {
        return false;
    }

    /**
     * Is Local Page
     *
     * @return false
     */
    protected boolean isLocalPage() {
        return false;
    }

    /**
     * Get Custom user Agent
     *
     * @return ""
     */
    protected String getCustomUserAgent() {
        return "";
    }

    /**
     * On webview created
     *
     * @param webView webView
     */
    public void onWebViewCreated(WebView webView) {
    }

    /**
     * process Params
     *
     * @param params map to fill
     */
    protected void processParams(@NonNull Map<String, String> params) {
        // Adds an Accept-Language entry to the request parameters.
        AcceptLanguageHelper.putAcceptLanguage(params);
    }

    /**
     * When create window
     *
     * @return false
     */
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture,
                                  Message resultMsg) {
        return false;
    }

    /**
     * By default every permission request is denied.
     */
    public void onPermissionsRequested(List<String> permissions, WebPermissionCallback callback) {
        callback.onResult(false);
    }

    /**
     * Receives the result of the blob fetch script: true with a data URL, or false with null. Runs
     * on the WebView's JavaScript bridge thread, not the UI thread.
     */
    @JavascriptInterface
    public abstract void getBase64InfoFromBlobURL(boolean isSuccessful, String base64);

    @JavascriptInterface
    public void go(String url) {
        handleGo(url);
    }

    @JavascriptInterface
    public void postMessage(String message) {
        handlePostMessage(message);
    }

    public abstract void handleGo(String url);

    public abstract void handlePostMessage(String message);

    public abstract void configureSettings(WebPermissionCallback settings);
}
