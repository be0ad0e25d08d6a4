/*
 * Callback invoked with the gallery view when a gallery changes.
 */
package com.huawei.appmarket.framework.widget.control;

import android.view.View;

public interface OnGalleryChangeListener {
    void onGalleryChanged(View galleryView);
}
