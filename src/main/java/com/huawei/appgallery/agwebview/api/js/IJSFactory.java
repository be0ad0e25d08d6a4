/*
 * Creates the JavaScript bridge object for a web view from a context, a callback host and a web
 * view type.
 */
package com.huawei.appgallery.agwebview.api.js;

import android.content.Context;
import android.webkit.WebView;

import com.huawei.appgallery.agwebview.api.WebViewType;

public interface IJSFactory {
    IJSObject createJSObject(Context context, IJsCallBackObject callBack, WebView webView, WebViewType webViewType);
}
