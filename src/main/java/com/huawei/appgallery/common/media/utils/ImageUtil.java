package com.huawei.appgallery.common.media.utils;

import android.graphics.Bitmap;

/**
 * Bitmap helpers of the media picker.
 */
public final class ImageUtil {
    private ImageUtil() {
    }

    /**
     * @return bytes that the bitmap's pixels take in memory
     */
    public static int getBitmapSize(Bitmap bitmap) {
        return bitmap.getAllocationByteCount();
    }
}
