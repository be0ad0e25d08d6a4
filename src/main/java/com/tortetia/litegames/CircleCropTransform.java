/*
 * Crops a bitmap to the largest centered circle it holds, as a Glide bitmap transformation.
 * transform ignores the requested size and calls cropToCircle. That method paints the source
 * through a shader onto a square bitmap, taken from the pool when one is available. equals,
 * hashCode and updateDiskCacheKey treat all instances as one, so Glide can share cached results
 * between them.
 */
package com.tortetia.litegames;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.security.MessageDigest;

public class CircleCropTransform extends com.bumptech.glide.load.resource.bitmap.BitmapTransformation {
    private Bitmap cropToCircle(BitmapPool bitmapPool, Bitmap bitmap) {
        // Sets the side of the output square and the crop origin. For a 300x200 source, minLength
        // is 200, originX is 50 and originY is 0, which keeps the middle of the wide side.
        int minLength = Math.min(bitmap.getWidth(), bitmap.getHeight());
        int originX = (bitmap.getWidth() - minLength) / 2;
        int originY = (bitmap.getHeight() - minLength) / 2;

        Bitmap result = bitmapPool.get(minLength, minLength, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(minLength, minLength, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Shifting the shader by the origin makes canvas point (0,0) sample source pixel (originX,
        // originY). A square source needs no shift.
        if (originX != 0 || originY != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-originX, -originY);
            bitmapShader.setLocalMatrix(matrix);
        }

        paint.setShader(bitmapShader);
        paint.setAntiAlias(true);
        // The radius is half the side, kept to six decimals with half-up rounding, so a 201-pixel
        // side gives 100.5 and the circle fills the square.
        float radius = new BigDecimal(minLength).divide(new BigDecimal("2"), 6, 4).floatValue();
        canvas.drawCircle(radius, radius, radius, paint);
        return result;
    }

    @Override
    public boolean equals(@NonNull Object obj) {
        return obj instanceof CircleCropTransform;
    }

    @Override
    public int hashCode() {
        return CircleCropTransform.class.getPackage().hashCode();
    }

    @Override
    protected Bitmap transform(BitmapPool bitmapPool, Bitmap bitmap, int outWidth, int outHeight) {
        return cropToCircle(bitmapPool, bitmap);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        try {
            messageDigest.update(getClass().getName().getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            Logger4.error("CircleTransform", "updateDiskCacheKey exception : " + e.toString());
        }
    }
}
