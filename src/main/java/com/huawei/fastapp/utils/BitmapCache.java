/*
 * Holds one process-wide LRU cache of bitmaps keyed by URL, capped at an eighth of the VM's
 * maximum heap; null keys or bitmaps are ignored on put, and a null key reads as a miss.
 */
package com.huawei.fastapp.utils;

import android.graphics.Bitmap;

import android.util.LruCache;

/**
 * BitmapCache
 */
public final class BitmapCache {
    private static final BitmapCache INSTANCE = new BitmapCache();

    private LruCache<String, Bitmap> cache;

    private BitmapCache() {
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        int cacheSize = maxMemory / 8;
        cache = new LruCache<String, android.graphics.Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Sizes are in KB to match cacheSize; a 100x100 ARGB_8888 bitmap has 40000 bytes
                // and counts as 40000 / 1024 = 39.
                return value.getByteCount() / 1024;
            }
        };
    }

    public static BitmapCache getInstance() {
        return INSTANCE;
    }

    public Bitmap getBitmap(String url) {
        if (url != null) {
            return cache.get(url);
        }
        return null;
    }

    public void putBitmap(String url, Bitmap bitmap) {
        if (url == null || bitmap == null) {
            return;
        }
        cache.put(url, bitmap);
    }
}
