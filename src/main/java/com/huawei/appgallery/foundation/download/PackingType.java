package com.huawei.appgallery.foundation.download;

/**
 * 下载的打包格式
 */
public interface PackingType {
    /**
     * APK包
     */
    int UNIVERSE = 0;

    /**
     * AAB包
     */
    int BUNDLE = 1;

    /**
     * OBB包
     */
    int OBB = 3;

    /**
     * Harmony
     */
    int HARMONY = 4;
}
