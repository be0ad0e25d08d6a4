/*
 * Glide bitmap transformation that shrinks the image by the sampling factor and blurs it with
 * RenderScript's intrinsic blur, returning the smaller blurred bitmap. equals, hashCode and the
 * disk cache key all depend only on radius and sampling, so Glide reuses cached results per
 * setting.
 */
package com.huawei.quickgame.module.cover;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class RSBlurTransformation extends BitmapTransformation {
    private static final String ID = "RSBlurTransformation";

    private static final byte[] ID_BYTES = ID.getBytes(Key.CHARSET);

    private final int radius;

    private final int sampling;

    private final Context context;

    /**
     * Keeps the application context rather than the one passed in. Radius is clamped to 1..25, the
     * range ScriptIntrinsicBlur accepts, and sampling to at least 1 so the divisions below never
     * divide by zero.
     */
    public RSBlurTransformation(Context context, int radius, int sampling) {
        this.context = context.getApplicationContext();
        this.radius = Math.min(25, Math.max(1, radius));
        this.sampling = Math.max(1, sampling);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof RSBlurTransformation) {
            RSBlurTransformation other = (RSBlurTransformation) o;
            return radius == other.radius && sampling == other.sampling;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return 291891057 + radius * 100 + sampling * 10;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform,
        int outWidth, int outHeight) {
        // Integer division shrinks the source, e.g. 1080x1920 with sampling 4 gives 270x480. The
        // canvas scale of 1/sampling then draws the full source into that bitmap.
        int scaledWidth = toTransform.getWidth() / sampling;
        int scaledHeight = toTransform.getHeight() / sampling;

        Bitmap bitmap = pool.get(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        float scale = 1f / sampling;
        canvas.scale(scale, scale);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(toTransform, 0, 0, paint);

        // Blurs in place: the small bitmap is the input and, via copyTo, receives the output. The
        // RenderScript objects are destroyed afterwards to free their native memory.
        RenderScript rs = RenderScript.create(context);
        Allocation input = Allocation.createFromBitmap(rs, bitmap);
        Allocation output = Allocation.createTyped(rs, input.getType());
        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        script.setRadius(radius);
        script.setInput(input);
        script.forEach(output);
        output.copyTo(bitmap);

        input.destroy();
        output.destroy();
        script.destroy();
        rs.destroy();

        return bitmap;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key bytes are the ID plus radius and sampling, e.g. "10_4", matching equals so that
        // distinct settings never share a cached blur.
        messageDigest.update(ID_BYTES);
        messageDigest.update((radius + "_" + sampling).getBytes(Key.CHARSET));
    }
}
