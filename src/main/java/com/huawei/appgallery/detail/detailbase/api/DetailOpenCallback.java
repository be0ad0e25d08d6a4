package com.huawei.appgallery.detail.detailbase.api;

/**
 * Has a single abstract method, so a lambda can implement it. It learns whether the detail page
 * was started for the uri that DetailOpenService.openWithCallback was given.
 */
public interface DetailOpenCallback {
    void onResult(boolean opened);
}
