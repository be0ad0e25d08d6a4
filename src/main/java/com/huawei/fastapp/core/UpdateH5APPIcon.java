package com.huawei.fastapp.core;

import android.graphics.Bitmap;

/**
 * update h5 app icon
 *
 */
public interface UpdateH5APPIcon {
    /**
     * update h5 app icon
     * @param iconUrl icon url
     * @param iconPath icon path
     * @param bitmap bitmap
     * @param isDrawRedPoint isDrawRedPoint
     */
    void updateH5APPIcon(String iconUrl, String iconPath, Bitmap bitmap, boolean isDrawRedPoint);
}
