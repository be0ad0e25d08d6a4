/*
 * Hooks that a host supplies to a web view screen. They build an error view inside a layout,
 * follow create and pause, decide whether a URL is overridden, and report when a URL loads and
 * when a page starts, loads and finishes.
 */
package com.huawei.appgallery.agwebview.api;

import android.content.Context;
import android.os.Handler;
import android.webkit.WebView;
import android.widget.LinearLayout;

public interface WebViewDelegate {
    LinearLayout createErrorView(Context context, LinearLayout layout);

    void onCreate(Context context);

    void onPause(Context context);

    boolean shouldOverrideUrl(Context context, WebView view, String url);

    void onLoadUrl(Context context, String url, Handler handler);

    void onPageStarted(Context context, String url);

    void onPageLoad(Context context, WebView view, String title, String url, Handler handler);

    void onPageFinished(String url);
}
