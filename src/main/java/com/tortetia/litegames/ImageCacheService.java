/*
 * Implements ImageCache by forwarding each call to static helpers. Loads, cached-file lookups and
 * bitmap lookups go to ImageLoader6, and trimMemory passes its level to
 * ImageLoadTracker.onFirstTabLoaded.
 */
package com.tortetia.litegames;

import android.graphics.Bitmap;

import com.huawei.hmf.annotation.ApiDefine;

import java.io.File;

@ApiDefine(uri = ImageCache.class)
public class ImageCacheService implements ImageCache {
    @Override
    public void trimMemory(int level) {
        ImageLoadTracker.getInstance().onFirstTabLoaded(level);
    }

    @Override
    public void loadImage(String uri, ImageLoadOptions callback) {
        ImageLoader6.load(uri, callback);
    }

    @Override
    public File getCacheFile(String uri) {
        return ImageLoader6.loadFile(uri);
    }

    @Override
    public Bitmap getBitmap(String uri) {
        return ImageLoader6.loadBitmap(uri);
    }
}
