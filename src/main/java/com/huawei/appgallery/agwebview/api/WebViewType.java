/*
 * The four categories that IWebViewLauncher.getWebViewType returns for an app name.
 */
package com.huawei.appgallery.agwebview.api;

public enum WebViewType {
    INTERNAL,
    EXTRA,
    EXPLOR,
    NOINLIST
}
