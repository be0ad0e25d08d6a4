/*
 * Describes a named, possibly hidden group of child shape factories; createDrawable turns it into
 * a ShapeGroupContent2 that receives the drawable, the layer and this group. getShapes returns the
 * stored list itself, as passed to the constructor.
 */
package com.tortetia.litegames;

import com.airbnb.lottie.LottieDrawable;

import java.util.Arrays;
import java.util.List;

public class ShapeGroup2 implements AnimationFactory {
    private final String name;
    private final List<AnimationFactory> shapes;
    private final boolean hidden;

    public ShapeGroup2(String str, List<AnimationFactory> list, boolean z) {
        this.name = str;
        this.shapes = list;
        this.hidden = z;
    }

    @Override
    public DependencyNode2 createDrawable(LottieDrawable lottieDrawable, BaseLayer baseLayer) {
        return new ShapeGroupContent2(lottieDrawable, baseLayer, this);
    }

    public List<AnimationFactory> getShapes() {
        return this.shapes;
    }

    public String getName() {
        return this.name;
    }

    public boolean isHidden() {
        return this.hidden;
    }

    @Override
    public String toString() {
        // Needs a non-null shape list; each child is printed through its own toString.
        return "ShapeGroup{name='" + this.name + "' Shapes: " + Arrays.toString(this.shapes.toArray()) + "}";
    }
}
