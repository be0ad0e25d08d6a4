package com.huawei.appgallery.detail.detailbase.basecard.detailscreen.loader;

/**
 * Told when a preview picture has been loaded into its view.
 */
public interface OnImageResLoadListener {
    void onResourceReady();
}
