/*
 * Abstract contract between a host view and the web view it drives. go and postMessage carry
 * @JavascriptInterface, so page script can call them once the client is registered with
 * addJavascriptInterface. Both forward to abstract handlers. The protected hooks give default
 * settings: no universal file access, no mixed content, an empty user agent, JavaScript enabled
 * and an Accept-Language header. Popup windows and multi-permission requests are declined unless a
 * subclass overrides them.
 */
package com.huawei.fastapp.api.view.webview;

import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.huawei.fastapp.api.utils.HttpHeaderUtil;
import com.huawei.fastapp.core.AppPackageInfo;

import java.util.List;
import java.util.Map;

/**
 * 用于抽象FastView与div或者FastWebView的行为，以便于FastView根据自己和它们之间的不同逻辑做适配
 */
public abstract class FastViewClient {

    /**
     * 开启js通信
     */
    @JavascriptInterface
    public void go(String url) {
        handleGo(url);
    }

    /**
     * 开启js通信
     */
    @JavascriptInterface
    public void postMessage(String message) {
        handlePostMessage(message);
    }

    /**
     * 用于接收webview上js传过来的字符串上下文结果
     *
     * @param blobKey   webview上blob url的资源路径
     */
    @JavascriptInterface
    public abstract void getBase64InfoFromBlobURL(boolean isImg, String blobKey);

    public abstract void handleGo(String url);

    public abstract void handlePostMessage(String message);

    public void onPageAttached(WebView view) {}

    protected boolean isUniversalAccessAllowed() {
        return false;
    }

    /**
     * Writes the Accept-Language entry into the caller's map; an override that skips super drops
     * it.
     */
    protected void addRequestHeaders(@NonNull Map<String, String> headers) {
        HttpHeaderUtil.setAcceptLanguageHeader(headers);
    }

    protected boolean isMixedContentAllowed() {
        return false;
    }

    protected String getUserAgent() {
        return "";
    }

    protected boolean isJavascriptEnabled() {
        return true;
    }

    /**
     * 需要返回FastView的request info
     */
    public abstract AppPackageInfo getPackageInfo();

    /**
     * FastView负责申请以及是否允许弹窗
     */
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // Returning false means no new window is created for the request.
        return false;
    }

    public abstract void requestPermission(WebPermissionCallback callback);

    public abstract AndroidBug5497Workaround getKeyboardWorkaround();

    public void requestPermissions(List<String> permissions, WebPermissionCallback callback) {
        // Every permission list is denied without inspection, and the callback runs synchronously
        // on the caller's thread.
        callback.onResult(false);
    }
}
