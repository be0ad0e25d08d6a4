/*
 * Contract for an app-detail web view fragment, adding app ID and package name accessors and
 * setters.
 */
package com.huawei.appgallery.agwebview.api.ui;

public interface IAppDetailWebViewFragmentProtocol extends IWebViewFragmentProtocol {
    String getAppId();

    String getPackageName();

    void setAppId(String appId);

    void setPackageName(String packageName);
}
