/*
 * Finds the Activity behind a WebView by unwrapping its context chain one wrapper at a time.
 */
package com.huawei.gamecenter.gepsdk.gamecomponentlite.web;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.webkit.WebView;

/**
 * WebView工具类
 */
public final class WebViewUtils {
    private WebViewUtils() {
    }

    /**
     * 获取承载WebView的Activity，沿ContextWrapper逐层查找
     *
     * @param webView 网页组件
     * @return Activity，找不到时返回null
     */
    public static Activity getActivity(WebView webView) {
        if (webView == null) {
            return null;
        }
        Context context = webView.getContext();
        // The loop ends at the first context that is no wrapper, and the method then returns null.
        // The Activity check must come before unwrapping, because an Activity is itself a
        // ContextWrapper.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
