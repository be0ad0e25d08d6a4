/*
 * Package-private holder of web page display options; its boxed fields stay null until set, except
 * the three preset flags.
 */
package com.huawei.fastapp.api.module.webview;

class CustomTabsInfo {

    String url;

    String title;

    String referrer;

    String extraData;

    Boolean showTitle;

    Boolean showUrl;

    Boolean showMenu;

    Integer toolbarColor;

    Boolean enableShare = true;

    Boolean enableDownload = false;

    Boolean enableCache = true;

    boolean isLoaded = false;
}
