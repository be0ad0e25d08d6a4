/*
 * Holds a shape's name, animated position and size, and its hidden and reversed flags, all fixed
 * at construction, and turns them into drawing content for a layer.
 */
package com.tortetia.litegames;

import android.graphics.PointF;

import com.airbnb.lottie.LottieDrawable;

public class RectangleShape2 implements AnimationFactory {
    private final String name;
    private final AnimatablePointValue<PointF, PointF> position;
    private final AnimatableIntegerValue size;

    private final boolean reversed;
    private final boolean hidden;

    /**
     * The parameter order is hidden before reversed, the opposite of the field order, so callers
     * must pass the flags in that order.
     */
    public RectangleShape2(String name, AnimatablePointValue<PointF, PointF> position, AnimatableIntegerValue size,
                           boolean hidden, boolean reversed) {
        this.name = name;
        this.position = position;
        this.size = size;
        this.hidden = hidden;
        this.reversed = reversed;
    }

    @Override
    public DependencyNode2 createDrawable(LottieDrawable drawable, BaseLayer layer) {
        // Returns an EllipseContent bound to the drawable, the layer and this shape.
        return new EllipseContent(drawable, layer, this);
    }

    public String getName() {
        return name;
    }

    public AnimatablePointValue<PointF, PointF> getPosition() {
        return position;
    }

    public AnimatableIntegerValue getSize() {
        return size;
    }

    public boolean isReversed() {
        return reversed;
    }

    public boolean isHidden() {
        return hidden;
    }
}
