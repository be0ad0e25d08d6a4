package com.huawei.appgallery.detail.detailbase.api;

/**
 * Refresh detail page app status interface.
 *
 */
public interface IDetailRefreshAppStatus
{
    /**
     * Receives the package name of the app whose status on the detail page is refreshed.
     */
    void onRefreshApp(String packageName);
}
