package com.huawei.appmarket.support.imagecache;

import android.graphics.Bitmap;

/**
 * Hears when an image loaded for it has arrived.
 */
public interface OnImageLoadedListener {
    /**
     * @param bitmap the loaded image, or null when loading failed
     */
    void onImageLoaded(Bitmap bitmap);
}
