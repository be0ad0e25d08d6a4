/*
 * Lifecycle and page-event hooks for a web view screen. They cover creation and destruction, the
 * start URL, JS client setup, page start and finish (with a Handler for posting work), bottom
 * layout binding, and URL override decisions.
 */
package com.huawei.appgallery.agwebview.api;

import android.content.Context;
import android.os.Handler;
import android.webkit.WebView;
import android.widget.LinearLayout;

public interface IWebViewListener {
    LinearLayout bindBottomLayout(Context context, LinearLayout layout);

    void initJsClient(Context context, String url);

    void onCreate(Context context);

    void onDestroy(Context context);

    void onInitStartUrl(String url);

    void onPageFinished(Context context, String url, Handler handler);

    void onPageStarted(Context context, WebView webView, String url, String value, Handler handler);

    boolean shouldOverrideUrlLoading(Context context, WebView webView, String url);
}
