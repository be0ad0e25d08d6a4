/*
 * Declares the entry points for opening a URL in a web view activity. The overloads add an
 * optional title, request method, screenshot-blocking flag, style, WebViewData payload or business
 * parameter map. The interface also maps an app name to a WebViewType, tests whether a URL is an
 * app detail page, and exposes the WebViewLauncherHelper used to start activities.
 */
package com.huawei.appgallery.agwebview.api;

import android.content.Context;

import java.util.Map;

public interface IWebViewLauncher {
    void startWebViewActivity(Context context, String url);

    void startWebViewActivity(Context context, String title, String url);

    void startWebViewActivity(Context context, String title, String url, String Method);

    void startWebViewActivityWithMethod(Context context, String url, String method);

    void startTranslucentWebViewActivity(Context context, String url);

    /**
     * This overload and the next take the same values and differ only in the order of the flag and
     * the URL.
     */
    void startWebViewActivity(Context context, String title, boolean isForbidShowScreenShot, String url);

    void startWebViewActivity(Context context, String title, String url, boolean isForbidShowScreenShot);

    void startWebViewActivity(Context context, String title, String url, boolean isForbidShowScreenShot, int style);

    void startWebViewActivity(Context context, String title, String url, WebViewData data);

    void startWebViewActivity(Context context, String url, Map<String, String> businessParams);

    WebViewType getWebViewType(String appName);

    boolean isAppDetailUrl(String url);

    WebViewLauncherHelper getWebViewLauncherHelper();
}
