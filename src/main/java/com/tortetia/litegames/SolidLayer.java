/*
 * Lottie layer that fills its model's width-by-height rectangle with the model's solid color. draw
 * maps the four corners through the parent matrix and fills the resulting quadrilateral. Its alpha
 * combines the parent alpha, the color's own alpha and the transform opacity. getBounds reports
 * the same rectangle mapped through boundsMatrix. A COLOR_FILTER value callback installs a static
 * animation of the callback's value, and a null callback drops that animation.
 */
package com.tortetia.litegames;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieProperty;

public class SolidLayer extends BaseLayer {
    private final LayerModel layerModel;
    private final RectF bounds = new RectF();
    private final Paint fillPaint = new XfermodePaint();
    private final float[] cornerPoints = new float[8];
    private final Path path = new Path();

    @Nullable
    private BaseKeyframeAnimation<ColorFilter, ColorFilter> colorFilterAnimation;

    SolidLayer(LottieDrawable lottieDrawable, LayerModel layerModel) {
        super(lottieDrawable, layerModel);
        this.layerModel = layerModel;
        // draw recomputes alpha on every frame, so these constructor settings are only initial.
        fillPaint.setAlpha(0);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(layerModel.getSolidColor());
    }

    @Override
    public <T> void addValueCallback(T property, @Nullable KeyframeValue<T> callback) {
        super.addValueCallback(property, callback);
        if (property == LottieProperty.COLOR_FILTER) {
            if (callback == null) {
                colorFilterAnimation = null;
            } else {
                colorFilterAnimation = new StaticValueAnimation<>(callback);
            }
        }
    }

    @Override
    public void getBounds(RectF outBounds, Matrix parentMatrix, boolean applyParents) {
        // The base result is overwritten. outBounds ends as the local width-by-height rectangle
        // mapped through boundsMatrix, a field inherited from BaseLayer.
        super.getBounds(outBounds, parentMatrix, applyParents);
        bounds.set(0, 0, layerModel.getWidth(), layerModel.getHeight());
        boundsMatrix.mapRect(bounds);
        outBounds.set(bounds);
    }

    @Override
    public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        // Holds only the solid color's alpha channel, in the range 0..255.
        int color = Color.alpha(layerModel.getSolidColor());
        if (color == 0) {
            return; // Fully transparent.
        }

        // Multiplies three factors in 0..1: parent alpha, color alpha, and the opacity percent,
        // which is 100 when the transform has no opacity value. Example: parentAlpha 255, color
        // alpha 128 and opacity 50 give 1 × 0.502 × 0.5 × 255, roughly 64.
        int alpha = (int) ((parentAlpha / 255f) * (color / 255f *
                (transform.getOpacity() == null ? 100 : (Integer) transform.getOpacity().getValue()) / 100f) * 255);
        fillPaint.setAlpha(alpha);
        // The filter is applied before the alpha check. With no animation, the paint keeps
        // whatever filter it last had.
        if (colorFilterAnimation != null) {
            fillPaint.setColorFilter(colorFilterAnimation.getValue());
        }

        // This second check catches a zero that comes from parent alpha or opacity, after the
        // paint has already been updated.
        if (alpha <= 0) {
            return; // Fully transparent.
        }

        // Corners go top-left, top-right, bottom-right, bottom-left as x,y pairs. They are mapped
        // together so that a rotated or skewed parent matrix yields a true quadrilateral rather
        // than an axis-aligned box.
        cornerPoints[0] = 0;
        cornerPoints[1] = 0;
        cornerPoints[2] = layerModel.getWidth();
        cornerPoints[3] = 0;
        cornerPoints[4] = layerModel.getWidth();
        cornerPoints[5] = layerModel.getHeight();
        cornerPoints[6] = 0;
        cornerPoints[7] = layerModel.getHeight();
        parentMatrix.mapPoints(cornerPoints);

        path.reset();
        path.moveTo(cornerPoints[0], cornerPoints[1]);
        path.lineTo(cornerPoints[2], cornerPoints[3]);
        path.lineTo(cornerPoints[4], cornerPoints[5]);
        path.lineTo(cornerPoints[6], cornerPoints[7]);
        path.lineTo(cornerPoints[0], cornerPoints[1]);
        path.close();
        canvas.drawPath(path, fillPaint);
    }
}
