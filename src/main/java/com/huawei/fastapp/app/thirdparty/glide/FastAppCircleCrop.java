/*
 * Adapts Glide's built-in circle crop to a BitmapTransformation whose cache identity is fixed by a
 * class id string.
 */
package com.huawei.fastapp.app.thirdparty.glide;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Delegates to TransformationUtils.circleCrop. Equality, hash and disk cache key depend only on the
 * class, so every instance is interchangeable for caching.
 */
public class FastAppCircleCrop extends BitmapTransformation {
    private static final String CLASS_ID = "com.huawei.fastapp.app.thirdparty.glide.FastAppCircleCrop";

    private static final byte[] CLASS_ID_BYTES = CLASS_ID.getBytes(Key.CHARSET);

    @Override
    public boolean equals(Object o) {
        return o instanceof FastAppCircleCrop;
    }

    @Override
    public int hashCode() {
        return 1959108413;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Changing CLASS_ID changes this key, so disk cache entries written under the old id are
        // no longer found.
        messageDigest.update(CLASS_ID_BYTES);
    }
}
