package com.tortetia.litegames;

import com.huawei.appgallery.foundation.apikit.control.DefaultImpl;

/**
 * The records of APK files the app keeps on disk to install later.
 */
@DefaultImpl(DefaultApkCache.class)
public interface ApkCache extends MarkerInterface3 {
    /**
     * Forgets every kept APK, e.g. after the APK files were deleted to free space.
     */
    void clear();
}
