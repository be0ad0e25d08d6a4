/*
 * A Glide bitmap transformation that enlarges an image about its centre so that a given horizontal
 * and vertical length is pushed out past each edge, while the output size stays the same.
 * transform delegates to scaleCrop. scaleCrop turns each FloatUnit into pixels with genCropParam
 * and returns the input itself when both are zero. Otherwise it draws the input through a scale
 * matrix into a pooled bitmap of the output size, under Glide's bitmap drawing lock. equals,
 * hashCode and updateDiskCacheKey are all built from the ID and the same four crop fields, so
 * Glide's caches treat transforms with equal crop values as one.
 */
package com.huawei.quickcard.views.image.transform;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.util.Util;
import com.huawei.quickcard.views.image.unit.FloatUnit;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.Objects;
import java.util.concurrent.locks.Lock;

public class ScaleCropTransform extends BitmapTransformation {
    /**
     * Seeds hashCode and prefixes the disk cache key, so the keys stay distinct from those of
     * other transformations.
     */
    private static final String ID = "com.bumptech.glide.load.resource.bitmap.ScaleCropTransform";
    private static final byte[] ID_BYTES = ID.getBytes(Key.CHARSET);
    /**
     * Dithering and bitmap filtering smooth the enlarged image when it is drawn through the scale
     * matrix.
     */
    private static final int PAINT_FLAGS = Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG;

    private final Paint paint;
    private final FloatUnit cropLenH;
    private final FloatUnit cropLenV;

    public ScaleCropTransform(@NonNull FloatUnit cropLenH, @NonNull FloatUnit cropLenV) {
        this.cropLenH = cropLenH;
        this.cropLenV = cropLenV;
        paint = new Paint(PAINT_FLAGS);
    }

    private void applyMatrix(@NonNull Bitmap inBitmap, @NonNull Bitmap targetBitmap, Matrix matrix) {
        // Canvas drawing into bitmaps goes through Glide's shared lock, and clear detaches the
        // target before unlocking so the canvas keeps no reference to the pooled bitmap.
        Lock lock = TransformationUtils.getBitmapDrawableLock();
        lock.lock();
        try {
            Canvas canvas = new Canvas(targetBitmap);
            canvas.drawBitmap(inBitmap, matrix, paint);
            clear(canvas);
        } finally {
            lock.unlock();
        }
    }

    private void clear(Canvas canvas) {
        canvas.setBitmap(null);
    }

    /**
     * A percent crop is multiplied by the dimension as a fraction, and an absolute crop is used as
     * is; negative results clamp to 0. A crop of half the dimension or more becomes 0, because it
     * would leave no width at all. For example, 0.1 of 200 gives 20, and 120 px of 200 gives 0
     * since 120 >= 100. NaN also becomes 0, because Float.compare orders NaN above every number.
     */
    private float genCropParam(FloatUnit crop, int originValue) {
        float cropValue = Math.max(
            crop.isPercent ? originValue * crop.value : crop.value,
            0.0F
        );
        return Float.compare(cropValue, (float) originValue / 2.0F) >= 0
            ? 0.0F
            : cropValue; // 裁剪宽度以 二分之一 为界
    }
    /**
     * Bitmap.getConfig can return null, so ARGB_8888 is the fallback config for the pooled target.
     */
    @NonNull
    private Bitmap.Config getNonNullConfig(@NonNull Bitmap inBitmap) {
        return inBitmap.getConfig() != null ? inBitmap.getConfig() : Bitmap.Config.ARGB_8888;
    }

    private Bitmap scaleCrop(@NonNull BitmapPool pool, @NonNull Bitmap inBitmap,
        int outWidth, int outHeight) {
        float cropH = genCropParam(cropLenH, outWidth);
        float cropV = genCropParam(cropLenV, outHeight);
        // Returning the input bitmap itself tells Glide that no new bitmap was produced.
        if (cropH == 0.0F && cropV == 0.0F) {
            return inBitmap;
        }

        float outWidthF = (float) outWidth / 2.0F;
        float outHeightF = (float) outHeight / 2.0F;
        Matrix scaleCropMatrix = new Matrix();
        float targetWidth = outWidthF - cropH;
        float targetHeight = outHeightF - cropV;
        // The factor is half the output over half the output minus the crop, pivoted at the
        // input's centre. For example, width 100 with cropH 10 gives 50 / 40 = 1.25, so input x =
        // 10 maps to 50 + (10 - 50) * 1.25 = 0 and the outer 10 px on each side fall outside.
        scaleCropMatrix.postScale(
            outWidthF / targetWidth,
            outHeightF / targetHeight,
            (float) inBitmap.getWidth() / 2.0F,
            (float) inBitmap.getHeight() / 2.0F
        );
        // The target comes from Glide's pool, and setAlpha copies the input's alpha setting so
        // transparency is kept.
        Bitmap targetBitmap = pool.get(outWidth, outHeight, getNonNullConfig(inBitmap));
        TransformationUtils.setAlpha(inBitmap, targetBitmap);
        applyMatrix(inBitmap, targetBitmap, scaleCropMatrix);
        return targetBitmap;
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof ScaleCropTransform) {
            ScaleCropTransform o = (ScaleCropTransform) other;
            // Equal when both lengths have the same values, even in distinct FloatUnit objects.
            return Float.compare(cropLenH.value, o.cropLenH.value) == 0
                && cropLenH.isPercent == o.cropLenH.isPercent
                && Float.compare(cropLenV.value, o.cropLenV.value) == 0
                && cropLenV.isPercent == o.cropLenV.isPercent;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Consistent with equals: the same four fields are hashed, then mixed with the ID's hash.
        int seed = ID.hashCode();
        int ans = Objects.hash(cropLenH.value, cropLenH.isPercent, cropLenV.value, cropLenV.isPercent);
        return Util.hashCode(seed, ans);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform,
        int outWidth, int outHeight) {
        return scaleCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key must differ whenever equals differs, or Glide's disk cache could return a bitmap
        // cropped with other lengths.
        messageDigest.update(ID_BYTES);
        // The key is ID_BYTES followed by each length's 4-byte value and 1-byte percent flag.
        messageDigest.update(ByteBuffer.allocate(10)
                .putFloat(cropLenH.value).put((byte) (cropLenH.isPercent ? 1 : 0))
                .putFloat(cropLenV.value).put((byte) (cropLenV.isPercent ? 1 : 0)).array());
    }
}
