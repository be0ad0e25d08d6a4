package com.tortetia.litegames;

import android.content.Context;
import android.webkit.WebView;

import com.huawei.appgallery.agwebview.api.WebViewType;

import java.util.Map;

/**
 * Creates WebView handlers for a WebView type, either a single handler or several keyed by string.
 */
public interface WebViewHandlerFactory {
    WebViewHandler createHandler(Context context, WebNavigationCallback webNavigationCallback, WebView webView, WebViewType webViewType);
    Map<String, WebViewHandler> createHandlers(Context context, WebNavigationCallback webNavigationCallback, WebView webView, WebViewType webViewType);
}
