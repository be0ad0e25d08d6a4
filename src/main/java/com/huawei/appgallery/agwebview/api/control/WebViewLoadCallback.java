/*
 * Notifications a web view load sends to its host: JS API and object creation, whitelist refresh,
 * type change for a URL, network and not-in-whitelist errors, and hiding the bottom layout.
 */
package com.huawei.appgallery.agwebview.api.control;

import android.content.Context;

public interface WebViewLoadCallback {
    void hideBottomLayout();

    void onCreateJsApi(String jsApi);

    void onCreateJsObject(Object jsObject);

    void onRefreshWhiteList(String url);

    void onWebViewTypeChange(Context context, String uri, String url);

    void showNetWorkError(int errorCode);

    void showNotInWhiteListError(String url);
}
