/*
 * Wires JavaScript bridge objects into a WebView and decides how URLs are loaded. Handlers come
 * from the factory returned by WebViewGlobalConfig.createJsFactory, built with the inherited
 * delegate; prepareWebView registers every named handler while createPayload registers one under a
 * fixed name. loadUrl either loads in the WebView or passes the URL to the inherited
 * contentLoader.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.huawei.appgallery.agwebview.api.WebViewType;
import com.huawei.appgallery.agwebview.api.js.IJSObject;

import java.util.Map;

public class JsBridgeWebClient extends BaseWebViewLoadAction {

    /**
     * The tag depends on isBuoy. Nothing happens when contentLoader is null.
     */
    private void reportUrlLoad(Context context, WebView webView, String url) {
        if (contentLoader != null) {
            contentLoader.shareContent(
                    context, isBuoy ? "buoy_webview" : "internal_webview", url);
        }
    }

    @Override
    public void prepareWebView(Context context, WebView webView) {
        WebViewHandlerFactory fac = WebViewGlobalConfig.createJsFactory();
        if (fac == null) {
            return;
        }
        // A null or empty map, like a null factory, leaves the WebView without extra interfaces;
        // entries with an empty name or null handler are skipped, and each key becomes the
        // JavaScript global name.
        Map<String, IJSObject> map =
                fac.createHandlers(context, delegate, webView, WebViewType.EXTRA);
        if (map == null || map.isEmpty()) {
            return;
        }
        for (Map.Entry<String, IJSObject> entry : map.entrySet()) {
            String key = entry.getKey();
            IJSObject handler = entry.getValue();
            if (TextUtils.isEmpty(key) || (handler == null)) {
                continue;
            }
            webView.addJavascriptInterface(handler, key);
        }

    }

    @Override
    public IJSObject createPayload(Context context, WebView webView) {
        WebViewHandlerFactory fac = WebViewGlobalConfig.createJsFactory();
        if (fac == null) {
            return null;
        }
        IJSObject handler = fac.createHandler(context, delegate, webView, WebViewType.EXTRA);
        if (handler == null) {
            return null;
        }
        // Returns null without registering anything when the factory or handler is missing.
        webView.addJavascriptInterface(handler, "HiSpaceObject");
        return handler;
    }

    @Override
    public boolean shouldInterceptBack(Context context) {
        return false;
    }

    @Override
    public void loadUrl(Context context, WebView webView, String url, boolean flag) {
        if (!TextUtils.isEmpty(url)) {
            if (webView != null) {
                // Empty URLs and a null WebView are ignored; when shouldLoadDirectly is false the
                // WebView loads nothing and the URL is only reported.
                if (shouldLoadDirectly()) {
                    webView.loadUrl(url);
                } else {
                    reportUrlLoad(context, webView, url);
                }
            }
        }
    }

    @Override
    public boolean shouldOverrideUrl(Context context, WebView webView, String url) {
        return false;
    }
}
