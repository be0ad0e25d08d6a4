/*
 * Holds a named shape's path animation, index and hidden flag; createDrawable turns it into a
 * MergePathsContent bound to the given drawable and layer, and passes this object itself to it.
 */
package com.tortetia.litegames;

import com.airbnb.lottie.LottieDrawable;

public class ShapePath implements AnimationFactory {
    private final String name;
    private final int index;
    private final PathKeyframeAnimation shapeMode;
    private final boolean hidden;

    public ShapePath(String name, int index, PathKeyframeAnimation shapeMode, boolean hidden) {
        this.name = name;
        this.index = index;
        this.shapeMode = shapeMode;
        this.hidden = hidden;
    }

    @Override
    public DependencyNode2 createDrawable(LottieDrawable drawable, BaseLayer layer) {
        return new MergePathsContent(drawable, layer, this);
    }

    public String getName() {
        return name;
    }

    public PathKeyframeAnimation getShapeMode() {
        return shapeMode;
    }

    public boolean isHidden() {
        return hidden;
    }

    /**
     * Only the name and the index appear in the text form; the path animation and the hidden flag
     * are left out.
     */
    @Override
    public String toString() {
        return "ShapePath{" +
                "name=" + name +
                ", index=" + index +
                '}';
    }
}
