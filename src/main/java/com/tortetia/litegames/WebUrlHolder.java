/*
 * WebViewData that carries a url string, read through getUrl.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.agwebview.api.WebViewData;

public class WebUrlHolder implements WebViewData {
    private String url;

    public String getUrl() {
        return url;
    }
}
