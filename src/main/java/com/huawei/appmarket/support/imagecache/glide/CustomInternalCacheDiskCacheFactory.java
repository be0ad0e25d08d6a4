package com.huawei.appmarket.support.imagecache.glide;

import android.text.TextUtils;

import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.model.GlideUrl;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

import java.io.File;

/**
 * Finds images in Glide's disk cache in the app's internal cache folder. A URL's file is named
 * after the key of its source data (the SHA-256 of the URL), as Glide stores it.
 */
public final class CustomInternalCacheDiskCacheFactory {
    /**
     * Glide's disk cache keeps one value per entry, in the file "key.0".
     */
    private static final String CACHE_FILE_SUFFIX = ".0";

    private static final SafeKeyGenerator KEY_GENERATOR = new SafeKeyGenerator();

    private CustomInternalCacheDiskCacheFactory() {
    }

    /**
     * The cache key of an image URL, or null for an empty URL.
     */
    public static String getCacheFileKey(String imgUrl) {
        if (TextUtils.isEmpty(imgUrl)) {
            return null;
        }
        return KEY_GENERATOR.getSafeKey(new GlideUrl(imgUrl));
    }

    /**
     * The cached file of a cache key, or null while the image isn't cached.
     */
    public static File getCacheFile(String cacheKey) {
        File cacheDir = new File(ApplicationWrapper.getInstance().getContext().getCacheDir(),
            DiskCache.Factory.DEFAULT_DISK_CACHE_DIR);
        File file = new File(cacheDir, cacheKey + CACHE_FILE_SUFFIX);
        return file.exists() ? file : null;
    }
}
