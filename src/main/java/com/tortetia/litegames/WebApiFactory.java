/*
 * A factory contract that takes a Context, a web view context, a WebView and a callback, and
 * creates either a single provider or a map of providers keyed by string.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.webkit.WebView;

import com.huawei.appgallery.agwebview.api.WebViewCallback;

import java.util.Map;

public interface WebApiFactory {
    MarkerInterface2 createProvider(Context context, WebViewContext2 webViewContext, WebView webView, WebViewCallback callback);

    Map<String, MarkerInterface2> createProviders(Context context, WebViewContext2 webViewContext, WebView webView, WebViewCallback callback);
}
