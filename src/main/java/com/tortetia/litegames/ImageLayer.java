/*
 * Draws a Lottie image layer. The bitmap is fetched from the drawable by the layer's image id and
 * drawn scaled by ShapeDataFactory.getScale() under the given matrix and alpha. A color filter can
 * be attached through addValueCallback, and getBounds reports the same scaled size that drawLayer
 * uses.
 */
package com.tortetia.litegames;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieDrawable;

public class ImageLayer extends BaseLayer {
    private final Rect dstRect = new Rect();
    private final Paint paint = new XfermodePaint(3);
    @Nullable
    private BaseKeyframeAnimation<ColorFilter, ColorFilter> colorFilterAnimation;
    private final Rect srcRect = new Rect();

    ImageLayer(LottieDrawable lottieDrawable, LayerModel layerModel) {
        super(lottieDrawable, layerModel);
    }

    @Nullable
    private Bitmap loadBitmap() {
        return lottieDrawable.u(layerModel.getImageId());
    }

    @Override
    public <T> void addValueCallback(T t, @Nullable KeyframeValue<T> keyframeValue) {
        super.addValueCallback(t, keyframeValue);
        // Only this key affects the color filter: a null callback removes the filter animation,
        // and a non-null one is wrapped in a StaticValueAnimation.
        if (t == com.airbnb.lottie.j.E) {
            if (keyframeValue == null) {
                this.colorFilterAnimation = null;
            } else {
                this.colorFilterAnimation = new StaticValueAnimation<>(keyframeValue);
            }
        }
    }

    @Override
    public void getBounds(RectF rectF, Matrix matrix, boolean z) {
        super.getBounds(rectF, matrix, z);
        Bitmap loadBitmap = loadBitmap();
        if (loadBitmap != null) {
            // For example, a 100x50 bitmap at scale 2 gives a 200x100 rectangle at the origin,
            // which boundsMatrix then maps into place; without a bitmap only the superclass bounds
            // remain.
            rectF.set(0.0f, 0.0f, ((float) loadBitmap.getWidth()) * ShapeDataFactory.getScale(), ((float) loadBitmap.getHeight()) * ShapeDataFactory.getScale());
            this.boundsMatrix.mapRect(rectF);
        }
    }

    @Override
    public void drawLayer(@NonNull Canvas canvas, Matrix matrix, int i) {
        Bitmap loadBitmap = loadBitmap();
        // Recycled bitmaps are skipped because Canvas cannot draw them.
        if (loadBitmap != null && !loadBitmap.isRecycled()) {
            float e = ShapeDataFactory.getScale();
            this.paint.setAlpha(i);
            BaseKeyframeAnimation<ColorFilter, ColorFilter> baseKeyframeAnimation = this.colorFilterAnimation;
            if (baseKeyframeAnimation != null) {
                this.paint.setColorFilter(baseKeyframeAnimation.getValue());
            }
            // save and restore keep the matrix concatenation from leaking to later drawing on the
            // same canvas.
            canvas.save();
            canvas.concat(matrix);
            this.srcRect.set(0, 0, loadBitmap.getWidth(), loadBitmap.getHeight());
            // The target size is truncated to int, so a 33-pixel edge at scale 1.5 becomes 49, not
            // 49.5.
            this.dstRect.set(0, 0, (int) (((float) loadBitmap.getWidth()) * e), (int) (e * ((float) loadBitmap.getHeight())));
            canvas.drawBitmap(loadBitmap, this.srcRect, this.dstRect, this.paint);
            canvas.restore();
        }
    }
}
