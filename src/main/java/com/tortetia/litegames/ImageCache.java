package com.tortetia.litegames;

import android.graphics.Bitmap;

import java.io.File;

/**
 * 图片加载接口
 */
public interface ImageCache {
    /**
     * 加载图片
     */
    void loadImage(String url, ImageLoadOptions options);

    /**
     * 获取图片缓存文件
     *
     * @return 缓存的File
     */
    File getCacheFile(String url);

    /**
     * 获取图片
     *
     * @return Bitmap 图片对象
     */
    Bitmap getBitmap(String url);

    /**
     * 内存回收
     */
    void trimMemory(int level);
}
