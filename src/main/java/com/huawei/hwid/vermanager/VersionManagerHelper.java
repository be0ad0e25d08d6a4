package com.huawei.hwid.vermanager;

import android.content.Context;
import android.webkit.WebViewClient;

import com.huawei.cloudservice.Result;

/**
 * VersionManagerHelper
 *
 */
public abstract class VersionManagerHelper {
    /**
     * createWebViewClient
     *
     * @param context Context
     * @param result  Result
     * @return WebViewClient WebViewClient
     */
    public static WebViewClient createWebViewClient(Context context, Result result) {
        // Each call builds a new client bound to the given context and result.
        return new VerticalTabsAdapter(context, result);
    }

    /**
     * getVersionManager
     *
     * @return VersionApiConfig VersionApiConfig
     */
    public static VersionApiConfig getVersionManager() {
        // Delegates on every call; nothing is cached here.
        return VersionManager.getConfig();
    }
}
