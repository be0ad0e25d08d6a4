package com.huawei.fastapp.core;

import android.graphics.Bitmap;

/**
 * 截图回调
 */
public interface SnapshotListener {

    /**
     * onSnapshotReady
     *
     * @param packageName 快应用包名
     * @param path        截图路径
     * @param bmp         截图bitmap
     * @param success     true截图成功，false截图失败
     */
    void onSnapshotReady(String packageName, String path, Bitmap bmp, boolean success);

}
