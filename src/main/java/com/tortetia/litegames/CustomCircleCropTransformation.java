/*
 * Glide bitmap transformation that crops an image to a circle through CircleCropUtils, using the
 * crop-circle color from resources and a ratio of 1.0. All instances compare equal and share one
 * hash code and one disk cache key, so Glide treats them as the same transformation when caching.
 * transform replaces Target.SIZE_ORIGINAL with the source size before cropping.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.util.Util;
import com.huawei.fastapp.ColorIds;

import java.security.MessageDigest;

public class CustomCircleCropTransformation implements Transformation<Bitmap> {
    private static final byte[] CACHE_KEY_BYTES = "com.huawei.fastapp.app.thirdparty.glide.CustomCircleCrop".getBytes(Key.CHARSET);

    /**
     * Nothing in the class changes this field, so every crop is requested with cropCircle true.
     */
    private boolean cropCircle = true;

    private Bitmap cropCircleBitmap(@NonNull Context context, @NonNull BitmapPool pool, @NonNull Bitmap source, int targetWidth, int targetHeight) {
        // The color is passed to CircleCropUtils through a static setter just before each crop,
        // not through the options object.
        int color = context.getResources().getColor(ColorIds.crop_circle_color);
        CircleCropUtils.setColor(color);
        CircleCropUtils.CropOptions circleTransformOptions = new CircleCropUtils.CropOptions();
        circleTransformOptions.width = targetWidth;
        circleTransformOptions.height = targetHeight;
        circleTransformOptions.cropCircle = cropCircle;
        circleTransformOptions.ratio = 1.0F;
        return CircleCropUtils.circleCrop(pool, source, circleTransformOptions);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof CustomCircleCropTransformation;
    }

    @Override
    public int hashCode() {
        return -149418727;
    }

    @Override
    @NonNull
    public final Resource<Bitmap> transform(@NonNull Context context, @NonNull Resource<Bitmap> resource, int width, int height) {
        // Glide's Util.isValidDimensions accepts positive sizes or Target.SIZE_ORIGINAL; any other
        // width or height throws here.
        if (!Util.isValidDimensions(width, height))
            throw new IllegalArgumentException("Cannot apply transformation on width: " + width + " or height: " + height + " less than or equal to zero and not Target.SIZE_ORIGINAL");
        BitmapPool bitmapPool = Glide.get(context).getBitmapPool();
        Bitmap source = resource.get();
        // Integer.MIN_VALUE is Target.SIZE_ORIGINAL. For example, a 400x300 source with width
        // SIZE_ORIGINAL and height 100 gives a 400x100 target.
        int targetWidth = (width == Integer.MIN_VALUE) ? source.getWidth() : width;
        int targetHeight = (height == Integer.MIN_VALUE) ? source.getHeight() : height;
        Bitmap result = cropCircleBitmap(context, bitmapPool, source, targetWidth, targetHeight);
        // If CircleCropUtils hands back the source bitmap itself, the original resource is
        // returned unchanged. A new bitmap is wrapped together with the pool so Glide can recycle
        // it.
        return !source.equals(result) ? BitmapResource.obtain(result, bitmapPool) : resource;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(CACHE_KEY_BYTES);
    }
}
