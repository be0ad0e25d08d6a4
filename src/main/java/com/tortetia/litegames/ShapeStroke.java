/*
 * An immutable description of a stroke on a shape: color, opacity, width, offset, cap and join
 * types, miter limit, dash pattern and visibility. createContent turns it into a StrokeContent for
 * a LottieDrawable layer, passing this object along with the drawable and layer.
 */
package com.tortetia.litegames;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieDrawable;

import java.util.List;

public class ShapeStroke implements ContentSource {
    private final StrokeStyle.LineCapType capType;
    private final float miterLimit;
    private final FloatValue offset;
    /**
     * Stored and returned as given, without copying, so later changes to the caller's list show
     * through getDashPattern.
     */
    private final List<FloatValue> dashPattern;

    /**
     * May be null, so callers of getDashOffset must check before use.
     */
    @Nullable
    private final FloatValue dashOffset;
    private final ColorValue color;
    private final IntegerValue opacity;
    private final WidthValue width;
    private final WidthValue widthAnimation;
    private final boolean hidden;
    private final StrokeStyle.LineJoinType joinType;
    private final String name;
    private final ShapeType shapeType;

    /**
     * Copies each argument straight into its final field with no validation, so any null passed
     * here is what the getters return.
     */
    public ShapeStroke(String name, ShapeType shapeType, ColorValue color, IntegerValue opacity, WidthValue width, WidthValue widthAnimation, FloatValue offset, StrokeStyle.LineCapType capType, StrokeStyle.LineJoinType joinType, float miterLimit, List<FloatValue> dashPattern, @Nullable FloatValue dashOffset, boolean hidden) {
        this.name = name;
        this.shapeType = shapeType;
        this.color = color;
        this.opacity = opacity;
        this.width = width;
        this.widthAnimation = widthAnimation;
        this.offset = offset;
        this.capType = capType;
        this.joinType = joinType;
        this.miterLimit = miterLimit;
        this.dashPattern = dashPattern;
        this.dashOffset = dashOffset;
        this.hidden = hidden;
    }

    public StrokeStyle.LineCapType getCapType() {
        return capType;
    }

    @Nullable
    public FloatValue getDashOffset() {
        return dashOffset;
    }

    public WidthValue getWidthAnimation() {
        return widthAnimation;
    }

    public ColorValue getColor() {
        return color;
    }

    public ShapeType getShapeType() {
        return shapeType;
    }

    public StrokeStyle.LineJoinType getJoinType() {
        return joinType;
    }

    public List<FloatValue> getDashPattern() {
        return dashPattern;
    }

    public float getMiterLimit() {
        return miterLimit;
    }

    @Override
    public ContentModel createContent(LottieDrawable drawable, BaseLayer layer) {
        // Each call builds a new StrokeContent bound to the given drawable and layer.
        return new StrokeContent(drawable, layer, this);
    }

    public String getName() {
        return name;
    }

    public IntegerValue getOpacity() {
        return opacity;
    }

    public WidthValue getWidth() {
        return width;
    }

    public FloatValue getOffset() {
        return offset;
    }

    /**
     * The hidden flag is only stored here, and createContent does not check it.
     */
    public boolean isHidden() {
        return hidden;
    }
}
