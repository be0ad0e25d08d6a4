/*
 * Describes a rectangle shape through a name, animatable position and size, an animatable corner
 * radius and a reversed flag, all fixed in the constructor. createContent turns it into a
 * RectangleDrawContent for a given drawable and layer, passing itself so that the content can
 * reach these values.
 */
package com.tortetia.litegames;

import android.graphics.PointF;

import com.airbnb.lottie.LottieDrawable;

public class RectangleShape implements ShapeContentModel {
    private final String name;
    private final AnimatableValueSource<PointF, PointF> position;
    private final AnimatableValueSource<PointF, PointF> size;
    private final AnimatableFloat cornerRadius;
    private final boolean reversed;

    public RectangleShape(String name, AnimatableValueSource<PointF, PointF> position, AnimatableValueSource<PointF, PointF> size, AnimatableFloat cornerRadius, boolean reversed) {
        this.name = name;
        this.position = position;
        this.size = size;
        this.cornerRadius = cornerRadius;
        this.reversed = reversed;
    }

    @Override
    public DrawableContent createContent(LottieDrawable drawable, BaseDrawLayer layer) {
        // Builds a new content object on every call.
        return new RectangleDrawContent(drawable, layer, this);
    }

    public AnimatableFloat getCornerRadius() {
        return cornerRadius;
    }

    public String getName() {
        return name;
    }

    public AnimatableValueSource<PointF, PointF> getPosition() {
        return position;
    }

    public AnimatableValueSource<PointF, PointF> getSize() {
        return size;
    }

    public boolean isReversed() {
        return reversed;
    }

    @Override
    public String toString() {
        // Shows only position and size; name, corner radius and reversed are left out.
        return "RectangleShape{" + "position=" + position + ", size=" + size + '}';
    }
}
