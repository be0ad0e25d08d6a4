package com.huawei.appmarket.service.webview.js;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.huawei.appgallery.agwebview.api.js.IJSObject;
import com.tortetia.litegames.WebNavigationCallback;

/**
 * The script object that JsObjectFactory gives the store's own pages, under the name
 * "HiSpaceObject". The share scripts of the menu and of LoadHtmlRunnable call onPageLoaded with
 * the page's html and the Base64 of its url, which JsHelper reads in that order.
 */
public class HiSpaceObject implements IJSObject {

    protected Context context;

    protected WebNavigationCallback webContainer;

    protected WebView webView;

    public HiSpaceObject(Context context, WebNavigationCallback webContainer, WebView webView) {
        this.context = context;
        this.webContainer = webContainer;
        this.webView = webView;
    }

    /**
     * The share menu's call: shares the page from its html.
     */
    @JavascriptInterface
    public void onPageLoaded(String html, String encodedUrl) {
        JsHelper.showMenuDialog(context, html, encodedUrl);
    }

    /**
     * The page share's call: shares the page with the share data the app gave it.
     */
    @JavascriptInterface
    public void onPageLoaded(String html, String encodedUrl, String shareJson) {
        JsHelper.showShareDialog(context, html, encodedUrl, shareJson);
    }
}
