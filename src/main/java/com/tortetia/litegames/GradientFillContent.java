/*
 * Draws a shape's fill or stroke with a linear or radial gradient on top of BaseStrokeContent. The
 * constructor reads styling from a ShapeGroup. It then creates three keyframe animations, for
 * color stops, start point and end point, registers this object as their update listener and adds
 * them to the base layer. On each drawLayer, unless hidden, the progress of those animations is
 * rounded into a cache key, and a cached Shader is reused or a new one is built from the current
 * values. The shader is installed on the inherited paint before the superclass draws. A value
 * callback set through addValueCallback can override the gradient's colors.
 */
package com.tortetia.litegames;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieDrawable;

public class GradientFillContent extends BaseStrokeContent {
    private final String name;
    private final boolean hidden;
    private final GradientType gradientType;
    /**
     * Separate caches per gradient type, each keyed by computeCacheKey, so a repeat of the same
     * rounded progress reuses the earlier shader instead of allocating a new one.
     */
    private final LongSparseCache<LinearGradient> linearGradientCache = new LongSparseCache<>();
    private final LongSparseCache<RadialGradient> radialGradientCache = new LongSparseCache<>();
    private final RectF bounds = new RectF();
    /**
     * Number of steps each animation's progress is rounded into for cache keys; it is computed
     * once, so later changes to its source value have no effect.
     */
    private final int cacheScale;
    private final BaseKeyframeAnimation<ColorGradient, ColorGradient> colorStops;
    private final BaseKeyframeAnimation<PointF, PointF> startPoint;
    private final BaseKeyframeAnimation<PointF, PointF> endPoint;

    /**
     * Set only by addValueCallback; while non-null, its Integer[] value overrides the gradient
     * colors in resolveColors.
     */
    @Nullable private StaticValueAnimation callbackAnim;

    public GradientFillContent(
            LottieDrawable lottieDrawable, BaseLayer baseLayer, ShapeGroup shapeGroup) {
        super(
                lottieDrawable,
                baseLayer,
                shapeGroup.getFillType().toPaintValue(),
                shapeGroup.getCap().toPaintValue(),
                shapeGroup.getWidth(),
                shapeGroup.getTransform(),
                shapeGroup.getMainShape(),
                shapeGroup.getItems(),
                shapeGroup.getHiddenShape());
        name = shapeGroup.getName();
        gradientType = shapeGroup.getType();
        hidden = shapeGroup.isHidden();
        // The drawable's value is divided by 32 and truncated: 100 gives 3. Anything below 32
        // gives 0, which makes every key 17, so one cached gradient is reused for every frame.
        cacheScale = (int) (lottieDrawable.q().d() / 32f);
        // The color stops come from getShapeData(); the start and end points below come from
        // getStrokeColor() and getFillColor().
        colorStops = shapeGroup.getShapeData().createAnimation();
        colorStops.addUpdateListener(this);
        baseLayer.addAnimation(colorStops);

        startPoint = shapeGroup.getStrokeColor().createAnimation();
        startPoint.addUpdateListener(this);
        baseLayer.addAnimation(startPoint);

        endPoint = shapeGroup.getFillColor().createAnimation();
        endPoint.addUpdateListener(this);
        baseLayer.addAnimation(endPoint);
    }

    // Replaces the colors with the ones from the value callback, if one is set
    private int[] resolveColors(int [] colors){
        // With no callback, the caller's array comes back unchanged.
        if (callbackAnim != null) {
            Integer[] animationColors = (Integer[]) callbackAnim.getValue();
            // Equal lengths: the passed array is overwritten in place and returned.
            if (colors.length == animationColors.length) {
                for (int i = 0; i < colors.length; i++) {
                    colors[i] = animationColors[i];
                }
            } else {
                // Different length: a new array sized to the callback's colors replaces it, so 2
                // stops in and 3 callback colors give a 3-element array.
                colors = new int[animationColors.length];
                for (int i = 0; i < animationColors.length; i++) {
                    colors[i] = animationColors[i];
                }
            }
        }
        return colors;
    }
    /**
     * With cacheScale 3, start progress 0.5, end progress 1.0 and color progress 0, the terms are
     * 2, 3 and 0. The key goes 17, then 527*2 = 1054, then 31*1054*3 = 98022, and the zero color
     * term leaves it there.
     */
    private int computeCacheKey() {
        int proportionalStartX = Math.round(startPoint.getProgress() * cacheScale);
        int proportionalEndY = Math.round(endPoint.getProgress() * cacheScale);
        int proportionalColorStops = Math.round(colorStops.getProgress() * cacheScale);
        int cacheKey = 17;
        // Zero terms are skipped rather than multiplied in, which would force the key to 0. Since
        // 527 is 31*17, the start term extends the seed 17 the same way the later terms do.
        if (proportionalStartX != 0) {
            cacheKey = 527 * proportionalStartX;
        }
        if (proportionalEndY != 0) {
            cacheKey = 31 * cacheKey * proportionalEndY;
        }
        if (proportionalColorStops != 0) {
            cacheKey = 31 * cacheKey * proportionalColorStops;
        }
        return cacheKey;
    }
    private LinearGradient createLinearGradient() {
        int cacheKey = computeCacheKey();
        // The cache is checked before any animation value is read, so a hit skips resolveColors
        // and the gradient construction entirely.
        LinearGradient gradient = linearGradientCache.get(cacheKey);
        if (gradient != null) {
            return gradient;
        }
        PointF startPoint = this.startPoint.getValue();
        PointF endPoint = this.endPoint.getValue();
        ColorGradient gradientColor = colorStops.getValue();
        // The int array from getPositions() supplies the colors and the float array from
        // getColors() supplies the stop offsets.
        int[] colors =resolveColors(gradientColor.getPositions());
        float[] positions = gradientColor.getColors();
        gradient =
                new LinearGradient(
                        startPoint.x, startPoint.y,
                        endPoint.x, endPoint.y,
                        colors, positions,
                        Shader.TileMode.CLAMP);
        linearGradientCache.put(cacheKey, gradient);
        return gradient;
    }

    private RadialGradient createRadialGradient() {
        int cacheKey = computeCacheKey();
        RadialGradient gradient = radialGradientCache.get(cacheKey);
        if (gradient != null) {
            return gradient;
        }
        PointF startPoint = this.startPoint.getValue();
        PointF endPoint = this.endPoint.getValue();
        ColorGradient gradientColor = colorStops.getValue();
        int[] colors = resolveColors(gradientColor.getPositions());
        float[] positions = gradientColor.getColors();
        // The radius is the distance from the start point to the end point: start (0,0) and end
        // (3,4) give hypot(3,4) = 5, and the gradient is centered on the start point.
        float r =
                (float)
                        Math.hypot(
                                (double) (endPoint.x - startPoint.x), (double) (endPoint.y - startPoint.y));
        gradient =
                new RadialGradient(
                        startPoint.x, startPoint.y,
                        r,
                        colors, positions,
                        Shader.TileMode.CLAMP);

        radialGradientCache.put(cacheKey, gradient);
        return gradient;
    }

    @Override
    public <T> void addValueCallback(T property, @Nullable KeyframeValue<T> callback) {
        super.addValueCallback(property, callback);
        // Only the j.F property gets this extra handling; any other property is handled by super
        // alone.
        if (property == com.airbnb.lottie.j.F) {
            // The previous callback animation is removed from the layer first, so only one stays
            // registered.
            if (callbackAnim != null) {
                layer.removeAnimation(callbackAnim);
            }

            // A null callback clears the override, and resolveColors then keeps the gradient's own
            // colors.
            if (callback == null) {
                callbackAnim = null;
            } else {
                callbackAnim = new StaticValueAnimation<>(callback);
                callbackAnim.addUpdateListener(this);
                layer.addAnimation(callbackAnim);
            }
        }
    }

    @Override
    public void drawLayer(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        // Hidden content draws nothing, not even the base stroke drawing.
        if (hidden) {
            return;
        }
        getBounds(bounds, parentMatrix, false);

        Shader shader;
        if (gradientType == GradientType.LINEAR) {
            shader = createLinearGradient();
        } else {
            shader = createRadialGradient();
        }

        // The parent matrix becomes the shader's local matrix so the gradient follows the same
        // transform; the shader must be on the paint before super draws with it.
        shader.setLocalMatrix(parentMatrix);
        paint.setShader(shader);
        super.drawLayer(canvas, parentMatrix, parentAlpha);
    }

    @Override
    public String getName() {
        return name;
    }

}
