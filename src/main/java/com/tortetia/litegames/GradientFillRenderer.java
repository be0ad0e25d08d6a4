/*
 * Fills the combined paths of its sibling path contents with a linear or radial gradient shader.
 * The shader's points, colors and opacity come from keyframe animations registered on the owning
 * layer. Every animation reports changes through onValueChanged, which invalidates the drawable so
 * draw runs again. setContents must run before draw or getBounds, because both rebuild the path
 * only from the path providers it collected. Shaders are cached per gradient type under a key
 * built from the rounded progress of three animations, so frames whose rounded progress matches
 * reuse one shader instead of allocating a new one.
 */
package com.tortetia.litegames;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.L;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieProperty;

import java.util.ArrayList;
import java.util.List;

public class GradientFillRenderer implements CanvasDrawer, BaseKeyframeAnimation.AnimationListener, CompositeListener {
    /**
     * Shaders keyed by computeCacheKey; both maps are emptied when a gradient-colors callback is
     * installed, because the key does not cover those colors.
     */
    private final LongSparseCache<LinearGradient> linearGradientCache = new LongSparseCache<>();
    private final LongSparseCache<RadialGradient> radialGradientCache = new LongSparseCache<>();
    private final Path path = new Path();
    private final Paint paint = new XfermodePaint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private final List<PathProvider> contentGroups = new ArrayList<>();
    private final BaseLayer layer;
    @NonNull
    private final String name;
    private final GradientType gradientType;
    private final BaseKeyframeAnimation<ColorGradient, ColorGradient> colorAnimation;
    private final BaseKeyframeAnimation<PointF, PointF> startPointAnimation;
    private final BaseKeyframeAnimation<PointF, PointF> endPointAnimation;
    /**
     * Number of steps each animation's progress is rounded to for the cache key; when it is 0
     * every key is 17, so each cache holds a single shader.
     */
    private final int cacheSteps;
    private final boolean hidden;
    private final LottieDrawable drawable;
    private final BaseKeyframeAnimation<Integer, Integer> alphaAnimation;
    @Nullable
    private BaseKeyframeAnimation<ColorFilter, ColorFilter> colorFilterAnimation;
    @Nullable
    private StaticValueAnimation gradientColorsAnimation;

    public GradientFillRenderer(LottieDrawable drawable, BaseLayer layer, ShapeFill fill) {
        this.layer = layer;
        this.name = fill.getName();
        this.hidden = fill.isHidden();
        this.drawable = drawable;
        this.gradientType = fill.getGradient();
        this.path.setFillType(fill.getFillType());
        // The float quotient is truncated toward zero, e.g. 100 / 32 = 3.125 gives 3, and any
        // value below 32 gives 0.
        this.cacheSteps = (int) (drawable.q().d() / 32f);

        // Each animation gets this object as its update listener, so value changes trigger a
        // redraw, and is then added to the layer; the same three steps repeat for the animations
        // below.
        colorAnimation = fill.getColor().createAnimation();
        colorAnimation.addUpdateListener(this);
        layer.addAnimation(colorAnimation);

        alphaAnimation = fill.getOpacity().createAnimation();
        alphaAnimation.addUpdateListener(this);
        layer.addAnimation(alphaAnimation);

        startPointAnimation = fill.getStartPoint().createAnimation();
        startPointAnimation.addUpdateListener(this);
        layer.addAnimation(startPointAnimation);

        endPointAnimation = fill.getAlpha().createAnimation();
        endPointAnimation.addUpdateListener(this);
        layer.addAnimation(endPointAnimation);
    }

    /**
     * When a gradient-colors callback is installed, its colors replace the input: they are written
     * into the passed array when the lengths match, otherwise into a new array of the callback's
     * length. Without a callback the input is returned unchanged.
     */
    private int[] mapColors(int[] colors) {
        if (gradientColorsAnimation != null) {
            Integer[] animatedColors = (Integer[]) gradientColorsAnimation.getValue();
            if (colors.length == animatedColors.length) {
                for (int i = 0; i < colors.length; i++) {
                    colors[i] = animatedColors[i];
                }
            } else {
                colors = new int[animatedColors.length];
                for (int i = 0; i < animatedColors.length; i++) {
                    colors[i] = animatedColors[i];
                }
            }
        }
        return colors;
    }

    /**
     * 根据开始点、结束点、渐变颜色的动画进度计算缓存Key（哈希码）
     *
     * @return 线性渐变或径向渐变对象缓存的Key
     */
    private int computeCacheKey() {
        // 开始点、结束点、渐变颜色的动画进度按缓存步数取整
        int startPointProgress = Math.round(startPointAnimation.getProgress() * cacheSteps);
        int endPointProgress = Math.round(endPointAnimation.getProgress() * cacheSteps);
        int colorProgress = Math.round(colorAnimation.getProgress() * cacheSteps);
        int hash = 17;
        // Zero factors are skipped, because multiplying by 0 would collapse the hash to 0 and
        // discard the earlier factors.
        if (startPointProgress != 0) {
            hash = hash * 31 * startPointProgress;
        }
        if (endPointProgress != 0) {
            hash = hash * 31 * endPointProgress;
        }
        if (colorProgress != 0) {
            hash = hash * 31 * colorProgress;
        }
        return hash;
    }

    /**
     * 根据设置的参数创建线性渐变效果，根据开始点、结束点和渐变颜色确定的哈希码，从缓存中查找并重用已有的线性渐变对象
     *
     * @return 线性渐变效果对象
     */
    private LinearGradient createLinearGradient() {
        int hashCode = computeCacheKey();
        LongSparseCache<LinearGradient> linearGradientCache = this.linearGradientCache;
        // 根据hashCode，从线性渐变对象缓存中获取已经存在的对象
        LinearGradient gradient = linearGradientCache.get(hashCode);
        // On a cache hit the animation values are not read at all, so the shader reflects the
        // values from when it was first built.
        if (gradient != null) {
            return gradient;
        }
        // 缓存没有命中，则使用当前属性重新创建线性渐变对象，并存入缓存
        PointF startPoint = startPointAnimation.getValue();
        PointF endPoint = endPointAnimation.getValue();
        ColorGradient gradientColor = colorAnimation.getValue();
        // The colors pass through mapColors, so an installed gradient-colors callback takes
        // precedence over the animated colors.
        int[] colors = mapColors(gradientColor.getPositions());
        float[] positions = gradientColor.getColors();

        // CLAMP extends the end colors beyond the start and end points, so areas of the path
        // outside that span still get a solid fill.
        gradient = new LinearGradient(startPoint.x, startPoint.y, endPoint.x, endPoint.y, colors, positions, Shader.TileMode.CLAMP);
        linearGradientCache.put(hashCode, gradient);
        return gradient;
    }

    /**
     * 根据设置的参数创建径向渐变效果，根据开始点、结束点和渐变颜色确定的哈希码，从缓存中查找并重用已有的径向渐变对象
     *
     * @return 径向渐变效果对象
     */
    private RadialGradient createRadialGradient() {
        int hashCode = computeCacheKey();
        LongSparseCache<RadialGradient> cache = this.radialGradientCache;
        RadialGradient gradient = cache.get(hashCode);
        if (gradient != null) {
            return gradient;
        }

        PointF startPoint = startPointAnimation.getValue();
        PointF endPoint = endPointAnimation.getValue();
        ColorGradient gradientColor = colorAnimation.getValue();
        int[] colors = mapColors(gradientColor.getPositions());
        float[] positions = gradientColor.getColors();
        float x0 = startPoint.x;
        float y0 = startPoint.y;
        float x1 = endPoint.x;
        float y1 = endPoint.y;
        // The radius is the start-to-end distance, e.g. start (0,0) and end (3,4) give 5;
        // coincident points give 0, which is raised to 0.001 because RadialGradient rejects a
        // radius that is not positive.
        float radius_f = (float) Math.hypot(x1 - x0, y1 - y0);
        final float radius = radius_f <= 0 ? 0.001f : radius_f;
        gradient = new RadialGradient(x0, y0, radius, colors, positions, Shader.TileMode.CLAMP);
        cache.put(hashCode, gradient);
        return gradient;
    }

    @Override
    public void onValueChanged() {
        drawable.invalidateSelf();
    }

    @Override
    public void setContents(List<DependencyNode2> contentsBefore, List<DependencyNode2> contentsAfter) {
        // Only PathProvider entries from contentsAfter are kept, in list order, and are appended
        // to any already collected; contentsBefore is not read.
        for (int i = 0; i < contentsAfter.size(); i++) {
            DependencyNode2 content = contentsAfter.get(i);
            if (content instanceof PathProvider) {
                contentGroups.add((PathProvider) content);
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> void addValueCallback(T property, @Nullable KeyframeValue<T> callback) {
        // For each recognized property, any previously installed animation is first removed from
        // the layer, and a null callback only clears the field. A non-null callback is wrapped in
        // a StaticValueAnimation that is listened to and added to the layer. For the first
        // property the callback goes straight onto the alpha animation instead.
        if (property == LottieProperty.d) {
            alphaAnimation.setValueCallback((KeyframeValue<Integer>) callback);
        } else if (property == LottieProperty.E) {
            if (colorFilterAnimation != null) {
                layer.removeAnimation(colorFilterAnimation);
            }
            if (callback == null) {
                colorFilterAnimation = null;
            } else {
                colorFilterAnimation = new StaticValueAnimation<>((KeyframeValue<ColorFilter>) callback);
                colorFilterAnimation.addUpdateListener(this);
                layer.addAnimation(colorFilterAnimation);
            }
        } else if (property == LottieProperty.F) {
            if (gradientColorsAnimation != null) {
                layer.removeAnimation(gradientColorsAnimation);
            }

            if (callback == null) {
                gradientColorsAnimation = null;
            } else {
                // The caches are cleared because the key does not depend on the callback's colors,
                // so shaders built with earlier colors would otherwise be reused.
                linearGradientCache.clear();
                radialGradientCache.clear();
                gradientColorsAnimation = new StaticValueAnimation(callback);
                gradientColorsAnimation.addUpdateListener(this);
                layer.addAnimation(gradientColorsAnimation);
            }
        }
    }

    @Override
    public void resolveKeyPath(KeyPath keyPath, int depth, List<KeyPath> accumulator, KeyPath currentPartialKeyPath) {
        GeometryUtils.addMatching(keyPath, depth, accumulator, currentPartialKeyPath, this);
    }

    @Override
    public void getBounds(RectF outBounds, Matrix parentMatrix, boolean applyParents) {
        // The path is rebuilt from every provider transformed by parentMatrix.
        path.reset();
        for (int i = 0; i < contentGroups.size(); i++) {
            path.addPath(contentGroups.get(i).getPath(), parentMatrix);
        }
        // The computed bounds are then grown by one pixel on each side, e.g. a left edge of 10
        // becomes 9.
        path.computeBounds(outBounds, false);
        // 将范围向外扩大1个像素
        outBounds.set(outBounds.left - 1, outBounds.top - 1, outBounds.right + 1, outBounds.bottom + 1);
    }

    @Override
    public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        // Hidden fills draw nothing and leave the path and paint untouched.
        if (hidden) {
            return;
        }

        L.beginSection("GradientFillContent#draw");
        // The path is rebuilt on each draw, so changes in the providers' paths or in parentMatrix
        // take effect right away.
        path.reset();
        for (int i = 0; i < contentGroups.size(); i++) {
            path.addPath(contentGroups.get(i).getPath(), parentMatrix);
        }

        path.computeBounds(bounds, false);
        Shader shader = gradientType == GradientType.LINEAR ? createLinearGradient() : createRadialGradient();
        // The shader also gets parentMatrix, so the gradient points move with the transformed
        // path.
        shader.setLocalMatrix(parentMatrix);
        paint.setShader(shader);

        if (colorFilterAnimation != null) {
            paint.setColorFilter(colorFilterAnimation.getValue());
        }

        // The parent alpha (0-255) and the animated opacity (0-100) are combined, e.g. parent 255
        // and opacity 50 give 1 * 50 / 100 * 255 = 127.5, which is truncated to 127.
        int alpha = (int) ((parentAlpha / 255f * alphaAnimation.getValue() / 100) * 255);
        // Clamped so that opacity values above 100 or below 0 still give a valid paint alpha.
        paint.setAlpha(GeometryUtils.clampInt(alpha, 0, 255));
        canvas.drawPath(path, paint);
        L.endSection("GradientFillContent#draw");
    }

    @Override
    public String getName() {
        return name;
    }
}
