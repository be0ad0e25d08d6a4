/*
 * Grey copy of a Glide image: transform paints the source onto a bitmap taken from Glide's pool,
 * at the source's own size, through a colour filter that removes saturation, and returns that
 * bitmap. equals, hashCode and updateDiskCacheKey all use the one CLASS_ID, so the memory and disk
 * caches key the result the same way for every instance.
 */
package com.tortetia.litegames;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Draws the image with zero saturation, so it shows in shades of grey at its own size. Equality,
 * hash and disk cache key depend only on the class, so every instance is interchangeable for
 * caching.
 */
public class GrayscaleTransformation extends BitmapTransformation {
    private static final String CLASS_ID = "com.tortetia.litegames.GrayscaleTransformation";

    /**
     * Encoded once, so each disk cache key update feeds the digest the same bytes without encoding
     * the string again.
     */
    private static final byte[] CLASS_ID_BYTES = CLASS_ID.getBytes(Key.CHARSET);

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap.Config config = toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;
        // The size comes from the source, not from outWidth and outHeight, so the image is never
        // scaled here.
        Bitmap result = pool.get(width, height, config);
        // The pooled bitmap gets the source's alpha flag, so transparent areas of the source stay
        // transparent in the result.
        result.setHasAlpha(toTransform.hasAlpha());

        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0f);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(toTransform, 0f, 0f, paint);
        // Detaches the canvas from the result before the bitmap goes back to Glide.
        canvas.setBitmap(null);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GrayscaleTransformation;
    }

    @Override
    public int hashCode() {
        return CLASS_ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(CLASS_ID_BYTES);
    }
}
