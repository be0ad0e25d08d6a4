/*
 * Immutable description of one gradient-based shape element of a Lottie animation. It holds a
 * name, a gradient type, gradient color data, an integer transform, stroke and fill colors, float
 * values, line cap and join styles, a width, a list of extra float values and a hidden flag. It
 * stores exactly what the constructor receives and exposes each value through a getter.
 * createDrawable passes the whole group as the model for a new GradientFillContent.
 */
package com.tortetia.litegames;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieDrawable;

import java.util.List;

public class ShapeGroup implements AnimationFactory {
    private final String name;
    private final GradientType type;
    private final GradientColorAnimation shapeData;
    private final IntegerAnimatable transform;
    private final AnimatableIntegerValue strokeColor;
    private final AnimatableIntegerValue fillColor;
    private final FloatAnimatableValue mainShape;
    private final ShapeStroke.LineCapType fillType;
    private final ShapeStroke.LineJoinType cap;
    private final float width;
    /**
     * Stores the caller's list itself, not a copy, so later changes the caller makes show through
     * getItems.
     */
    private final List<FloatAnimatableValue> items;
    @Nullable
    private final FloatAnimatableValue hiddenShape;
    /**
     * Stored as given; within this class only isHidden reads it.
     */
    private final boolean hidden;

    public ShapeGroup(String name, GradientType type, GradientColorAnimation shapeData, IntegerAnimatable transform, AnimatableIntegerValue strokeColor, AnimatableIntegerValue fillColor, FloatAnimatableValue mainShape, ShapeStroke.LineCapType fillType, ShapeStroke.LineJoinType cap, float width, List<FloatAnimatableValue> items, @Nullable FloatAnimatableValue hiddenShape,boolean hidden) {
        this.name = name;
        this.type=type;
        this.shapeData = shapeData;
        this.transform = transform;
        this.strokeColor = strokeColor;
        this.fillColor = fillColor;
        this.mainShape=mainShape;
        this.fillType = fillType;
        this.cap=cap;
        this.width = width;
        this.items = items;
        this.hiddenShape = hiddenShape;
        this.hidden = hidden;
    }

    public ShapeStroke.LineCapType getFillType() {
        return fillType;
    }

    @Nullable
    public FloatAnimatableValue getHiddenShape() {
        return hiddenShape;
    }

    public AnimatableIntegerValue getFillColor() {
        return fillColor;
    }

    public GradientColorAnimation getShapeData() {
        return shapeData;
    }

    public GradientType getType() {
        return type;
    }

    public ShapeStroke.LineJoinType getCap() {
        return cap;
    }

    public List<FloatAnimatableValue> getItems() {
        return items;
    }

    public float getWidth() {
        return width;
    }

    public String getName() {
        return name;
    }

    public IntegerAnimatable getTransform() {
        return transform;
    }

    public AnimatableIntegerValue getStrokeColor() {
        return strokeColor;
    }

    public FloatAnimatableValue getMainShape() {
        return mainShape;
    }

    public boolean isHidden() {
        return hidden;
    }

    /**
     * Each call builds a new GradientFillContent bound to the given drawable and layer, with this
     * group as its model.
     */
    @Override
    public DependencyNode2 createDrawable(LottieDrawable lottieDrawable, BaseLayer baseLayer) {
        return new GradientFillContent(lottieDrawable,baseLayer,this);
    }
}
