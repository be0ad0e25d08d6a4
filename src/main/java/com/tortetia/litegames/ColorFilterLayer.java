/*
 * Draws a Lottie shape stroke with an animated color. The constructor builds the color animation
 * from the stroke data and registers it as a listener here and with the owning layer, so frame
 * changes reach draw. Value callbacks can override the color or add a color filter at runtime.
 * Drawing sets the paint's color and optional filter, then leaves the stroke work to the base
 * class.
 */
package com.tortetia.litegames;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieProperty;

public class ColorFilterLayer extends BaseStrokeContent {
    private final String name;
    private final boolean hidden;
    private final BaseKeyframeAnimation<Integer, Integer> colorAnimation;

    private final BaseLayer layer;

    @Nullable
    private BaseKeyframeAnimation<ColorFilter, ColorFilter> colorFilterAnimation;

    public ColorFilterLayer(LottieDrawable lottieDrawable, BaseLayer layer, ShapeStroke shapeStroke) {
        super(lottieDrawable, layer, shapeStroke.getCapType().toPaintCap(), shapeStroke.getJoinType().toPaintJoin(),
                shapeStroke.getMiterLimit(), shapeStroke.getOpacity(), shapeStroke.getWidth(),
                shapeStroke.getLineDashPattern(), shapeStroke.getDashOffset());
        this.layer = layer;
        name = shapeStroke.getName();
        hidden = shapeStroke.isHidden();
        colorAnimation = shapeStroke.getColor().createAnimation();
        colorAnimation.addUpdateListener(this);
        layer.addAnimation(colorAnimation);
    }

    @Override
    public <T> void addValueCallback(T property, @Nullable KeyframeValue<T> callback) {
        super.addValueCallback(property, callback);
        // The color property sends the callback straight into the existing color animation. The
        // color-filter property replaces the filter animation with a static one, first detaching
        // any previous one from the layer.
        if (property == LottieProperty.b) {
            colorAnimation.setValueCallback((KeyframeValue<Integer>) callback);
        } else if (property == LottieProperty.E) {
            if (colorFilterAnimation != null) {
                layer.removeAnimation(colorFilterAnimation);
            }
            if (callback == null) {
                colorFilterAnimation = null;
            } else {
                colorFilterAnimation =
                        new StaticValueAnimation<ColorFilter, ColorFilter>((KeyframeValue<ColorFilter>) callback);
                colorFilterAnimation.addUpdateListener(this);
                layer.addAnimation(colorAnimation);
            }
        }
    }

    @Override
    public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        // A hidden stroke returns before the paint is touched, so nothing is drawn.
        if (hidden) {
            return;
        }
        // The cast assumes createAnimation produced a ColorKeyframeAnimation; any other type makes
        // drawing throw ClassCastException.
        paint.setColor(((ColorKeyframeAnimation) colorAnimation).getIntValue());
        if (colorFilterAnimation != null) {
            paint.setColorFilter(colorFilterAnimation.getValue());
        }
        super.draw(canvas, parentMatrix, parentAlpha);
    }

    @Override
    public String getName() {
        return name;
    }
}
