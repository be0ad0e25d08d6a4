/*
 * Builds JavaScript bridge objects for a WebView, either one handler or a string-keyed map of
 * handlers. Both come from the same context, navigation callback, view and view type.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.webkit.WebView;

import com.huawei.appgallery.agwebview.api.WebViewType;
import com.huawei.appgallery.agwebview.api.js.IJSObject;

import java.util.Map;

public interface WebViewHandlerFactory {
    IJSObject createHandler(Context context, WebNavigationCallback webNavigationCallback, WebView webView, WebViewType webViewType);
    Map<String, IJSObject> createHandlers(Context context, WebNavigationCallback webNavigationCallback, WebView webView, WebViewType webViewType);
}
