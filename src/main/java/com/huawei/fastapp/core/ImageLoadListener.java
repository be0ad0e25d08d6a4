/*
 * Callback that receives the component reference, image URL, bitmap and a success flag for an
 * image load.
 */
package com.huawei.fastapp.core;

import android.graphics.Bitmap;

public interface ImageLoadListener {
    void onImageLoaded(String componentRef, String url, Bitmap bitmap, boolean success);
}
