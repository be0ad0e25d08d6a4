/*
 * Exposes a page's name and its URL.
 */
package com.huawei.appgallery.agwebview.api;

public interface WebViewPageInfo {
    String getPageName();

    String getPageUrl();
}
