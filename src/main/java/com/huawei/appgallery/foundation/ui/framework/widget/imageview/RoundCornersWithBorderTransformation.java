/*
 * Glide bitmap transformation that rounds all four corners by one integer radius using Glide's
 * stock helper. When the border width is positive, it also strokes a border of the given color
 * along the rounded edge. The constructor rejects a radius that is zero or negative. equals,
 * hashCode and the disk-cache key all cover the radius, color and width together.
 */
package com.huawei.appgallery.foundation.ui.framework.widget.imageview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.util.Preconditions;
import com.bumptech.glide.util.Util;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class RoundCornersWithBorderTransformation extends BitmapTransformation {
    private static final byte[] cacheKeyBytes = "com.huawei.appgallery.foundation.ui.framework.widget.imageview.RoundCornersWithBorderTransformation".getBytes(Key.CHARSET);
    private final int borderColor;
    private final float borderWidth;
    private final int roundingRadius;

    public RoundCornersWithBorderTransformation(int roundingRadius, int borderColor, float borderWidth) {
        // Preconditions throws IllegalArgumentException for a radius of 0 or less, so a bad radius
        // fails at construction and not during a load.
        Preconditions.checkArgument(roundingRadius > 0, "roundingRadius must be greater than 0.");
        this.roundingRadius = roundingRadius;
        this.borderColor = borderColor;
        this.borderWidth = borderWidth;
    }

    @Override // com.bumptech.glide.load.Key
    public boolean equals(Object obj) {
        if (obj instanceof RoundCornersWithBorderTransformation) {
            RoundCornersWithBorderTransformation roundCornersWithBorderTransformation = (RoundCornersWithBorderTransformation) obj;
            // The border widths are compared with float ==, so widths must match exactly for two
            // instances to share a cache entry.
            return this.roundingRadius == roundCornersWithBorderTransformation.roundingRadius && this.borderWidth == roundCornersWithBorderTransformation.borderWidth && this.borderColor == roundCornersWithBorderTransformation.borderColor;
        }
        return false;
    }

    @Override // com.bumptech.glide.load.Key
    public int hashCode() {
        return Util.hashCode(this.borderWidth, Util.hashCode(this.borderColor, Util.hashCode(-2071106607, Util.hashCode(this.roundingRadius))));
    }

    @Override // com.bumptech.glide.load.resource.bitmap.BitmapTransformation
    protected Bitmap transform(@NonNull BitmapPool bitmapPool, @NonNull Bitmap bitmap, int outWidth, int outHeight) {
        // The helper returns a rounded bitmap of the source size; outWidth and outHeight are not
        // used.
        Bitmap o = TransformationUtils.roundedCorners(bitmapPool, bitmap, this.roundingRadius);
        // A width of 0 or below skips the border and leaves only the rounded image.
        if (this.borderWidth > 0.0f) {
            Paint paint = new Paint();
            paint.setColor(this.borderColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(this.borderWidth);
            paint.setAntiAlias(true);
            // A stroke is centered on its path, so the rect is inset by half the width to keep the
            // whole stroke inside the bitmap. For example, width 4 on a 100x100 image gives the
            // rect (2, 2, 98, 98), and the stroke covers 0–4 and 96–100.
            RectF rectF = new RectF(this.borderWidth / 2.0f, this.borderWidth / 2.0f, o.getWidth() - (this.borderWidth / 2.0f), o.getHeight() - (this.borderWidth / 2.0f));
            Canvas canvas = new Canvas(o);
            int radius = this.roundingRadius;
            canvas.drawRoundRect(rectF, radius, radius, paint);
            // Detaches the bitmap so the canvas keeps no reference to the returned result.
            canvas.setBitmap(null);
        }
        return o;
    }

    @Override // com.bumptech.glide.load.Key
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(cacheKeyBytes);
        // 12 bytes hold the int radius, the int color and the float width, in that order.
        messageDigest.update(ByteBuffer.allocate(12).putInt(this.roundingRadius).putInt(this.borderColor).putFloat(this.borderWidth).array());
    }
}
