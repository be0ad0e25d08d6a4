/*
 * Rounds the four corners of bitmaps for Glide, each corner with its own radius. Glide calls
 * transform, which hands the source and an eight-value radius array to roundedCorners. That method
 * makes sure the source is ARGB_8888, draws it through a rounded-rectangle clip into a pooled
 * bitmap of the same size, and hands any temporary copy back to the pool. equals, hashCode and
 * updateDiskCacheKey all derive from the four per-corner radii, so transforms with equal radii
 * share cache entries.
 */
package com.huawei.fastsdk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.concurrent.locks.Lock;

/**
 * @Description 圆角变换类
 */
public class RoundedCornersTransform extends BitmapTransformation {
    private static final String ID =
        "com.bumptech.glide.load.resource.bitmap.RoundedCornersTransform";

    /**
     * Encoded once with Glide's key charset; it is the first part of every disk cache key this
     * transform writes.
     */
    private static final byte[] ID_BYTES = ID.getBytes(Key.CHARSET);
    /**
     * The four radii in top-left, top-right, bottom-right, bottom-left order; equality, hash and
     * the disk cache key depend only on this array.
     */
    private final int[] cornerRadius = new int[4];
    /**
     * The same radii as x/y pairs per corner, the layout Path.addRoundRect expects; for example
     * radii 8, 8, 0, 0 become 8, 8, 8, 8, 0, 0, 0, 0, giving circular top corners and square
     * bottom ones.
     */
    private final float[] realCornerRadius = new float[8];

    /**
     * @param topLeft 左上角圆角
     * @param topRight 右上角圆角
     * @param bottomRight 右下角圆角
     * @param bottomLeft 左下角圆角
     */
    public RoundedCornersTransform(final int topLeft, final int topRight, final int bottomRight, final int bottomLeft) {
        cornerRadius[0] = topLeft;
        cornerRadius[1] = topRight;
        cornerRadius[2] = bottomRight;
        cornerRadius[3] = bottomLeft;
        /*图片框架的struct到round需要使用实际半径*/
        realCornerRadius[0] = topLeft;
        realCornerRadius[1] = topLeft;
        realCornerRadius[2] = topRight;
        realCornerRadius[3] = topRight;
        realCornerRadius[4] = bottomRight;
        realCornerRadius[5] = bottomRight;
        realCornerRadius[6] = bottomLeft;
        realCornerRadius[7] = bottomLeft;
    }

    /**
     * Detaching the bitmap leaves the canvas with no reference to the output bitmap once drawing
     * is done.
     */
    private static void clear(Canvas canvas) {
        if (canvas != null) {
            canvas.setBitmap(null);
        }
    }

    /**
     * ARGB_8888 input is returned as is; any other config is redrawn into a pooled ARGB_8888
     * bitmap of the same size, so the output keeps an alpha channel for the clipped corners. The
     * caller must give a copy back to the pool when it differs from the input.
     */
    private static Bitmap getAlphaSafeBitmap(@NonNull final BitmapPool pool, @NonNull final Bitmap inBitmap) {
        Bitmap.Config config = inBitmap.getConfig();
        if (Bitmap.Config.ARGB_8888.equals(config)) { //表示 4个8位，即32位表示一个像素。
            return inBitmap;
        }
        Bitmap copy = pool.get(inBitmap.getWidth(), inBitmap.getHeight(), Bitmap.Config.ARGB_8888);

        new Canvas(copy).drawBitmap(inBitmap, 0, 0, null);
        return copy;
    }

    /**
     * 创建圆角图片
     * @param pool 位图池
     * @param inBitmap 原位图
     * @param cornerRadius 圆角半径
     * @return 转成圆角后的图片
     */
    public static Bitmap roundedCorners(@NonNull final BitmapPool pool, @NonNull final Bitmap inBitmap,
        final float[] cornerRadius) {
        Bitmap alphaSafeBitmap = getAlphaSafeBitmap(pool, inBitmap);
        Bitmap outBitmap = pool.get(alphaSafeBitmap.getWidth(), alphaSafeBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        outBitmap.setHasAlpha(true);
        RectF rectF = new RectF(0, 0, outBitmap.getWidth(), outBitmap.getHeight());
        // Drawing happens under Glide's shared bitmap drawing lock, which is released in finally
        // even if drawing throws.
        Lock lock = TransformationUtils.getBitmapDrawableLock();
        lock.lock();
        Path path = new Path();
        path.addRoundRect(rectF, cornerRadius, Path.Direction.CW);
        try {
            Canvas canvas = new Canvas(outBitmap);
            // Pixels outside the rounded path are never drawn, so the corners stay transparent on
            // the alpha-enabled output.
            canvas.clipPath(path);
            canvas.drawBitmap(alphaSafeBitmap, new Rect(0, 0, alphaSafeBitmap.getWidth(), alphaSafeBitmap.getHeight()),
                new Rect(0, 0, outBitmap.getWidth(), outBitmap.getHeight()), null);
            clear(canvas);
        } finally {
            lock.unlock();
        }
        // Only a temporary ARGB_8888 copy goes back to the pool; the caller's input bitmap stays
        // with its owner.
        if (!alphaSafeBitmap.equals(inBitmap)) {
            pool.put(alphaSafeBitmap);
        }
        return outBitmap;
    }

    @Override
    public boolean equals(final Object object) {
        if (object instanceof RoundedCornersTransform) {
            RoundedCornersTransform that = (RoundedCornersTransform) object;
            return Arrays.equals(this.cornerRadius, that.cornerRadius);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(cornerRadius);
    }

    @Override
    protected Bitmap transform(@NonNull final BitmapPool pool, @NonNull final Bitmap toTransform, final int outWidth,
        final int outHeight) {
        // The result keeps the source bitmap's dimensions, and the radii are applied in pixels of
        // that bitmap.
        return roundedCorners(pool, toTransform, realCornerRadius);
    }

    @Override
    public void updateDiskCacheKey(@NonNull final MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);

        // Four ints take 16 bytes, written big-endian by ByteBuffer's default order after the ID
        // bytes, so different radii give different disk keys.
        ByteBuffer idBuffer = ByteBuffer.allocate(cornerRadius.length * 4);
        idBuffer.asIntBuffer().put(cornerRadius);
        messageDigest.update(idBuffer.array());
    }
}
