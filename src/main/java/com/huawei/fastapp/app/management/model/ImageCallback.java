package com.huawei.fastapp.app.management.model;

/**
 * The second argument is icon data that callers decode into a bitmap.
 */
public interface ImageCallback {
    /**
     * callback call when load icon is finish
     *
     * @param packageName package name
     * @param appProcessedIcon app processedicon
     */
    void onIconLoaded(String packageName, String appProcessedIcon);
}
