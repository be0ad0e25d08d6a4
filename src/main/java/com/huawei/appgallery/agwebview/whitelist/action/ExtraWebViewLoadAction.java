/*
 * Loads pages in the extra WebView type without building POST bodies: a same-type load goes
 * straight to WebView.loadUrl, and a type change is passed to the load callback. It registers a JS
 * object built for WebViewType.EXTRA, and it intercepts neither URL loading nor back navigation.
 */
package com.huawei.appgallery.agwebview.whitelist.action;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.huawei.appgallery.agwebview.WebViewGlobalConfig;
import com.huawei.appgallery.agwebview.api.WebViewType;
import com.huawei.appgallery.agwebview.api.js.IJSFactory;
import com.huawei.appgallery.agwebview.api.js.IJSObject;

/**
 * 扩展WebView，加载页面
 */
public class ExtraWebViewLoadAction extends WebViewLoadAction {

    /**
     * Returns null when no JS factory is configured; the object is registered under
     * WEBVIEW_JS_NAME only when the factory returns one.
     */
    @Override
    public IJSObject createJsObject(Context context, WebView webView) {
        IJSObject mJSObject;
        IJSFactory factory = WebViewGlobalConfig.getJSFactory();

        if (factory == null) {
            return null;
        }

        mJSObject = factory.createJSObject(context, jsCallBackObject, webView, WebViewType.EXTRA);
        if (mJSObject != null) {
            webView.addJavascriptInterface(mJSObject, WEBVIEW_JS_NAME);
        }

        return mJSObject;
    }

    /**
     * Does nothing without a callback; isOldBuoy picks the type name reported, "buoy_webview" when
     * true and "internal_webview" otherwise.
     */
    private void onWebViewChange(Context context, WebView webView, String url) {
        //当WebView的type发生变化时，触发回调
        if (webViewLoadCallback != null) {
            webViewLoadCallback.onWebViewTypeChange(context, isOldBuoy ? "buoy_webview" : "internal_webview",
                    url);
        }
    }

    /**
     * Always false, so loads started inside the page are never taken over here.
     */
    @Override
    public boolean overrideUrlLoading(Context context, WebView webView, String url) {
        return false;
    }

    @Override
    public boolean goBackPage(Context context) {
        return false;
    }

    /**
     * Empty URLs and a null WebView are ignored.
     */
    @Override
    public void loadUrl(Context context, WebView webView, String url, boolean closeCurrentActivity) {
        if (TextUtils.isEmpty(url) || webView == null) {
            return;
        }

        // A same-type load uses a plain GET and ignores the stored method; otherwise nothing is
        // loaded here and the callback decides.
        if (isSameWebview()) {
            webView.loadUrl(url);
        } else {
            onWebViewChange(context, webView, url);
        }
    }
}
