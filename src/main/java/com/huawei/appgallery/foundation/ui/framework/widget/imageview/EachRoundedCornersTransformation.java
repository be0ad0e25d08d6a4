/*
 * Glide bitmap transformation that clips an image to a rectangle whose four corners each have
 * their own radius. transform passes the source to roundCorners. roundCorners first makes sure the
 * source is in ARGB_8888 or, on API 26 and later, RGBA_F16, copying it through the pool if it is
 * not. It then paints the source through a clamped shader along a rounded-rect path into a cleared
 * pooled bitmap of the same size. equals, hashCode and updateDiskCacheKey all compare or encode
 * the same four radii, so Glide's memory and disk caches treat transformations with equal radii as
 * the same.
 */
package com.huawei.appgallery.foundation.ui.framework.widget.imageview;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.util.Util;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class EachRoundedCornersTransformation extends BitmapTransformation {
    /**
     * Prefix fed into the disk-cache digest ahead of the radius bytes.
     */
    private static final byte[] cacheKeyBytes = "EachRoundedCorners".getBytes(Key.CHARSET);
    private final float bottomLeft;
    private final float bottomRight;
    private final float topLeft;
    private final float topRight;

    public EachRoundedCornersTransformation(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomRight = bottomRight;
        this.bottomLeft = bottomLeft;
    }

    /**
     * Detaches the result bitmap from the canvas once drawing is done, so the canvas holds no
     * reference to a bitmap that is handed back to Glide.
     */
    private void clear(Canvas canvas) {
        canvas.setBitmap(null);
    }

    @NonNull
    private Bitmap.Config getTargetConfig(@NonNull Bitmap bitmap) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Bitmap.Config.RGBA_F16.equals(bitmap.getConfig())) {
            return Bitmap.Config.RGBA_F16;
        }
        return Bitmap.Config.ARGB_8888;
    }

    private Bitmap roundCorners(BitmapPool bitmapPool, Bitmap bitmap) {
        Bitmap.Config targetConfig = getTargetConfig(bitmap);
        Bitmap alphaSafeBitmap = getAlphaSafeBitmap(bitmapPool, bitmap);
        Bitmap result = bitmapPool.get(alphaSafeBitmap.getWidth(), alphaSafeBitmap.getHeight(), targetConfig);
        // A bitmap reused from the pool may carry hasAlpha false; forcing it true keeps the
        // cleared corners transparent instead of rendering them opaque.
        result.setHasAlpha(true);
        BitmapShader bitmapShader = new BitmapShader(alphaSafeBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(bitmapShader);
        RectF rectF = new RectF(0.0f, 0.0f, result.getWidth(), result.getHeight());
        Canvas canvas = new Canvas(result);
        // A pooled bitmap can hold old pixels, so the whole bitmap is cleared to transparent
        // first; only the area inside the path is painted afterwards.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        Path path = new Path();
        float topLeft = this.topLeft;
        float topRight = this.topRight;
        float bottomRight = this.bottomRight;
        float bottomLeft = this.bottomLeft;
        // addRoundRect takes eight values: an x and a y radius per corner, clockwise from
        // top-left. Each corner gets equal x and y, so the corners are circular. For example,
        // radii (16, 16, 0, 0) round only the top two corners by 16 px.
        path.addRoundRect(rectF, new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft}, Path.Direction.CW);
        canvas.drawPath(path, paint);
        clear(canvas);
        // Only a converted copy made by getAlphaSafeBitmap is returned to the pool here; the
        // caller's input bitmap is left for Glide to manage.
        if (!alphaSafeBitmap.equals(bitmap)) {
            bitmapPool.put(alphaSafeBitmap);
        }
        return result;
    }

    /**
     * Returns the input unchanged when it already has the target config. Otherwise it draws it
     * into a pooled bitmap of the same size and target config; the caller then owns that copy.
     */
    private Bitmap getAlphaSafeBitmap(@NonNull BitmapPool bitmapPool, @NonNull Bitmap bitmap) {
        Bitmap.Config targetConfig = getTargetConfig(bitmap);
        if (targetConfig.equals(bitmap.getConfig())) {
            return bitmap;
        }
        Bitmap bitmap2 = bitmapPool.get(bitmap.getWidth(), bitmap.getHeight(), targetConfig);
        // A null paint draws the pixels unscaled at the origin, which converts the config while
        // keeping the size.
        new Canvas(bitmap2).drawBitmap(bitmap, 0.0f, 0.0f, (Paint) null);
        return bitmap2;
    }

    @Override // com.bumptech.glide.load.Key
    public boolean equals(Object obj) {
        if (obj instanceof EachRoundedCornersTransformation) {
            EachRoundedCornersTransformation eachRoundedCornersTransformation = (EachRoundedCornersTransformation) obj;
            if (this.topLeft == eachRoundedCornersTransformation.topLeft && this.topRight == eachRoundedCornersTransformation.topRight && this.bottomRight == eachRoundedCornersTransformation.bottomRight && this.bottomLeft == eachRoundedCornersTransformation.bottomLeft) {
                return true;
            }
        }
        return false;
    }

    @Override // com.bumptech.glide.load.Key
    public int hashCode() {
        // Chains each radius with a fixed seed through Glide's Util.hashCode, so any two instances
        // that are equals() produce the same hash.
        return Util.hashCode(this.bottomLeft, Util.hashCode(this.bottomRight, Util.hashCode(this.topRight, Util.hashCode(-1504328238, Util.hashCode(this.topLeft)))));
    }

    @Override // com.bumptech.glide.load.resource.bitmap.BitmapTransformation
    protected Bitmap transform(@NonNull BitmapPool bitmapPool, @NonNull Bitmap bitmap, int outWidth, int outHeight) {
        return roundCorners(bitmapPool, bitmap);
    }

    @Override // com.bumptech.glide.load.Key
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(cacheKeyBytes);
        // 16 bytes hold four 4-byte floats in the order topLeft, topRight, bottomRight,
        // bottomLeft. Changing the order or the prefix changes every disk key, so results cached
        // under the old keys are no longer found.
        messageDigest.update(ByteBuffer.allocate(16).putFloat(this.topLeft).putFloat(this.topRight).putFloat(this.bottomRight).putFloat(this.bottomLeft).array());
    }
}
