/*
 * Web view delegate that adds JavaScript bridge objects made by the configured WebApiFactory, and
 * loads URLs only when canLoadUrl allows it. Bridges are created with the EXTRA scope from
 * jsApiParam. They come either as a named map (addJsInterfaces) or as one object under a fixed
 * name (addHiSpaceObject). A URL that may not be loaded goes to the event listener with a source
 * label instead.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.huawei.appgallery.agwebview.api.JsInterfaceScope;

import java.util.Map;

public class JsWebViewDelegate extends BaseWebViewDelegate {
    /**
     * Labels the URL by where it came from: buoy_webview when isBuoy is set, otherwise
     * internal_webview. Does nothing when no listener is attached.
     */
    private void reportUrl(Context context, WebView webView, String url) {
        WebViewEventListener webViewEventListener = this.eventListener;
        if (webViewEventListener != null) {
            webViewEventListener.onOpenUrl(context, isBuoy ? "buoy_webview" : "internal_webview", url);
        }
    }

    @Override
    public void addJsInterfaces(Context context, WebView webView) {
        Map<String, MarkerInterface2> providers;
        WebApiFactory factory = WebViewDelegateProvider.getWebApiFactory();
        // Nothing is added when there is no factory or the provider map is null or empty.
        if (factory != null && (providers = factory.createProviders(context, jsApiParam, webView, JsInterfaceScope.EXTRA)) != null && !providers.isEmpty()) {
            for (Map.Entry<String, MarkerInterface2> entry : providers.entrySet()) {
                String key = entry.getKey();
                MarkerInterface2 value = entry.getValue();
                // Entries with an empty name or a null provider are skipped, so each remaining
                // provider is exposed to page scripts under its own map key.
                if (!TextUtils.isEmpty(key) && value != null) {
                    webView.addJavascriptInterface(value, key);
                }
            }
        }
    }

    @Override
    public MarkerInterface2 addHiSpaceObject(Context context, WebView webView) {
        WebApiFactory factory = WebViewDelegateProvider.getWebApiFactory();
        if (factory != null) {
            // Returns the added provider so the caller can keep it. Returns null, and adds
            // nothing, when the factory or the provider is missing.
            MarkerInterface2 provider = factory.createProvider(context, jsApiParam, webView, JsInterfaceScope.EXTRA);
            if (provider != null) {
                webView.addJavascriptInterface(provider, "HiSpaceObject");
                return provider;
            }
            return null;
        }
        return null;
    }

    @Override
    public boolean isEnabled(Context context) {
        // Returns false for every context.
        return false;
    }

    @Override
    public boolean overrideUrlLoading(Context context, WebView webView, String url) {
        // Never handles a URL itself, so the web view's default loading goes on.
        return false;
    }

    @Override
    public void loadUrl(Context context, WebView webView, String url, boolean z) {
        // An empty URL or a null web view is ignored.
        if (!TextUtils.isEmpty(url) && webView != null) {
            // When loading is not allowed, the URL is only reported through reportUrl.
            if (canLoadUrl()) {
                webView.loadUrl(url);
                return;
            } else {
                reportUrl(context, webView, url);
                return;
            }
        }
    }
}
