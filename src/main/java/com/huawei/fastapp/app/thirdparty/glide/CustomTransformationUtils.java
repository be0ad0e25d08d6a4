/*
 * Draws a bitmap into a square, circular bitmap taken from Glide's pool: the source is scaled to
 * cover the square, masked by a filled circle, and optionally outlined. The Paints are static and
 * shared by every call, so a color set by setBorderColor stays in force for later calls. Drawing
 * runs under bitmapLock, which is a real lock on the listed device models and a no-op elsewhere.
 */
package com.huawei.fastapp.app.thirdparty.glide;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class CustomTransformationUtils {
    private static final String TAG = "CustomTransformationUtils";
    private static final int PAINT_FLAGS = Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG;
    private static final int LEGACY_PAINT_FLAGS = Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG;

    private static final Paint fillPaint = new Paint(PAINT_FLAGS);

    private static final Paint borderPaint = new Paint(PAINT_FLAGS);

    // Device models on which bitmap drawing is serialized with a real lock
    private static final Set<String> lockModels = new HashSet<>(Arrays.asList(

            "XT1085", "XT1092", "XT1093", "XT1094", "XT1095", "XT1096", "XT1097", "XT1098",

            "XT1031", "XT1028", "XT937C",

            "XT1032",

            "XT1008",

            "XT1033",

            "XT1035",

            "XT1034",

            "XT939G",

            "XT1039",

            "XT1040", "XT1042", "XT1045",

            "XT1063", "XT1064",

            "XT1068", "XT1069",

            "XT1072",

            "XT1077", "XT1078", "XT1079"));

    /**
     * Chosen once at class load from Build.MODEL; on all other models, lock and unlock do nothing.
     */
    private static final Lock bitmapLock = lockModels.contains(Build.MODEL) ? new ReentrantLock() : new NoLock();

    static {
        borderPaint.setStrokeWidth(1.0F);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    private static final Paint bitmapPaint = new Paint(PAINT_FLAGS);

    static {
        // Must follow the bitmapPaint declaration, because static initializers run in textual
        // order. SRC_IN keeps source pixels only where the destination already has pixels, that
        // is, inside the circle drawn first.
        bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }

    private CustomTransformationUtils() {
    }

    @NonNull
    private static Bitmap.Config pickConfig(@NonNull Bitmap bitmap) {
        if (Bitmap.Config.RGBA_F16.equals(bitmap.getConfig())) {
            return Bitmap.Config.RGBA_F16;
        }

        return Bitmap.Config.ARGB_8888;
    }

    private static void releaseCanvas(Canvas canvas) {
        canvas.setBitmap(null);
    }

    public static Bitmap createCircleBitmap(@NonNull BitmapPool pool, @NonNull Bitmap inBitmap,
            @NonNull CircleCropParams circleCropParams) {
        // Example: params of 100x80 with a 200x100 source give size 80 and r 40; scale =
        // max(80/200, 80/100) = 0.8, so the image is drawn at 160x80 with left -40 and top 0,
        // which crops 40 from each side, like a center crop.
        int size = Math.min(circleCropParams.width, circleCropParams.height);

        float r = size / 2f;

        int width = inBitmap.getWidth();
        int height = inBitmap.getHeight();
        float scale = Math.max((float) size / (float) width, (float) size / (float) height);
        float scaledWidth = scale * width;
        float scaledHeight = scale * height;
        float left = (size - scaledWidth) / 2;
        float top = (size - scaledHeight) / 2;

        RectF destination = new RectF(left, top, left + scaledWidth, top + scaledHeight);
        Bitmap toTransform = ensureConfig(pool, inBitmap);

        Bitmap result = pool.get(size, size, pickConfig(inBitmap));
        // The corners outside the circle must stay transparent, so alpha is forced on for the
        // pooled bitmap.
        result.setHasAlpha(true);

        bitmapLock.lock();
        try {
            Canvas canvas = new Canvas(result);
            // This opaque circle is the mask: with bitmapPaint's SRC_IN, the image shows only
            // where the circle was drawn, so these two calls must stay in this order.
            canvas.drawCircle(r, r, r - circleCropParams.borderWidth, fillPaint);
            canvas.drawBitmap(toTransform, null, destination, bitmapPaint);

            if (circleCropParams.addBorder) {
                canvas.drawCircle(r, r, r - circleCropParams.borderWidth, borderPaint);
            }

            releaseCanvas(canvas);
        } finally {
            bitmapLock.unlock();
        }

        // A converted copy came from the pool in ensureConfig, so it goes back there; the caller's
        // own bitmap is never put.
        if (!toTransform.equals(inBitmap)) {
            pool.put(toTransform);
        }

        return result;
    }

    public static void setBorderColor(int color) {
        if (borderPaint.getColor() != color) {
            borderPaint.setColor(color);
        }
    }

    private static Bitmap ensureConfig(@NonNull BitmapPool bitmapPool, @NonNull Bitmap bitmap) {
        Bitmap.Config expectedConfig = pickConfig(bitmap);

        Bitmap toTransform;

        // Copies into a pooled bitmap of the same size only when the config differs; otherwise the
        // input itself is returned, which createCircleBitmap detects before pooling.
        if (!expectedConfig.equals(bitmap.getConfig())) {
            toTransform = bitmapPool.get(bitmap.getWidth(), bitmap.getHeight(), expectedConfig);
            new Canvas(toTransform).drawBitmap(bitmap, 0f /* left */, 0f /* top */, null /* paint */);
        } else {
            toTransform = bitmap;
        }
        return toTransform;
    }

    /**
     * Lock used on unlisted models: every acquire succeeds at once, and newCondition throws
     * because no condition can exist.
     */
    private static final class NoLock implements Lock {
        NoLock() {

        }

        @Override
        public void lock() {
        }

        @Override
        public void lockInterruptibly() throws InterruptedException {

        }

        @Override
        public boolean tryLock() {
            return true;
        }

        @Override
        public boolean tryLock(long time, @NonNull TimeUnit unit) throws InterruptedException {
            return true;
        }

        @Override
        public void unlock() {
        }

        @NonNull
        @Override
        public Condition newCondition() {
            throw new UnsupportedOperationException("Unsupported operation: should not be called");
        }
    }

    /**
     * width and height give the output size, and the smaller of the two becomes the diameter;
     * borderWidth shrinks the circle's radius, and addBorder decides whether the outline ring is
     * drawn.
     */
    public static class CircleCropParams {
        public boolean addBorder;

        public int width;

        public int height;

        public float borderWidth;
    }
}
