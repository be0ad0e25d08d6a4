/*
 * Contract for opening a web view screen from a context and URL, optionally with a method string;
 * WebViewLauncher resolves it through InterfaceBusManager.
 */
package com.huawei.appmarket.service.webview;

import android.content.Context;

import com.huawei.appgallery.foundation.apikit.method.module.IApi;

public interface WebViewService extends IApi {

    void startWebViewActivity(Context context, String url);

    void startWebViewActivity(Context context, String url, String method);
}
