/*
 * Holds the parsed settings of a Lottie shape fill: name, enabled flag, path fill type, optional
 * color and opacity animations, and visibility. createDrawable turns it into a FillContent bound
 * to the given drawable and layer. It passes itself, so the content reads these values through the
 * getters.
 */
package com.tortetia.litegames;

import android.graphics.Path;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieDrawable;

public class ShapeFill2 implements AnimationFactory {
    private final String name;
    private final boolean fillEnabled;
    private final Path.FillType fillType;
    /**
     * Color and opacity may be null, so code that reads them must check before building animations
     * from them.
     */
    @Nullable
    private final IntKeyframeAnimationFactory color;
    @Nullable
    private final IntegerAnimatable opacity;
    private final boolean visible;

    public ShapeFill2(String name, boolean fillEnabled, Path.FillType fillType,
                     @Nullable IntKeyframeAnimationFactory color,
                     @Nullable IntegerAnimatable opacity,
                     boolean visible) {
        this.name = name;
        this.fillEnabled = fillEnabled;
        this.fillType = fillType;
        this.color = color;
        this.opacity = opacity;
        this.visible = visible;
    }

    @Override
    public DependencyNode2 createDrawable(LottieDrawable drawable, BaseLayer layer) {
        return new FillContent(drawable, layer, this);
    }

    @Nullable
    public IntKeyframeAnimationFactory getColor() {
        return color;
    }

    /**
     * The fill type decides how overlapping or self-intersecting parts of the path are filled.
     */
    public Path.FillType getFillType() {
        return fillType;
    }

    public String getName() {
        return name;
    }

    @Nullable
    public IntegerAnimatable getOpacity() {
        return opacity;
    }

    public boolean isVisible() {
        return visible;
    }

    @Override
    public String toString() {
        return "ShapeFill{" +
                "color=" +
                ", fillEnabled=" + fillEnabled +
                '}';
    }
}
