/*
 * Stores a border's corner radii, either per corner or as one shared allRadius, and answers two
 * questions about them: whether the four corners hold the same object, and whether the shape has
 * no rounding at all. The setters only store references, and allSame and isRectangle read them on
 * each call, so their results follow the latest setters.
 */
package com.huawei.quickcard.framework.border;

import com.huawei.quickcard.base.annotation.DoNotShrink;
import com.tortetia.litegames.LengthValue;

/**
 * card border radius
 */
@DoNotShrink
public class BorderRadius {
    private LengthValue bottomLeft;

    private LengthValue bottomRight;

    private LengthValue topLeft;

    private LengthValue topRight;

    private LengthValue allRadius;

    /**
     * A null radius counts as zero; otherwise Float.compare must find the value equal to 0F, which
     * a negative zero or NaN is not.
     */
    private boolean isZero(LengthValue radius){
        return (radius == null) || Float.compare(radius.value, 0F) == 0;
    }
    /**
     * @return if all four radius are the same
     */
    public boolean allSame() {
        // This compares references, not values. Four distinct LengthValue objects with equal
        // values are not "same", while four nulls are.
        return topLeft == topRight && bottomLeft == bottomRight && topLeft == bottomLeft;
    }

    public LengthValue getAllRadius() {
        return allRadius;
    }

    public LengthValue getBottomLeft() {
        return bottomLeft;
    }

    public LengthValue getBottomRight() {
        return bottomRight;
    }

    public LengthValue getTopLeft() {
        return topLeft;
    }

    public LengthValue getTopRight() {
        return topRight;
    }

    /**
     * Needs all four corners to be one shared reference, that corner zero or null, and allRadius
     * zero or null; for example, four null corners with allRadius of 0 give true, while four
     * separate zero-valued objects give false because allSame() fails.
     */
    public boolean isRectangle() {
        return  allSame() && isZero(topLeft) && isZero(allRadius);
    }

    public void setAllRadius(LengthValue allRadius) {
        this.allRadius = allRadius;
    }

    public void setBottomLeft(LengthValue bottomLeft) {
        this.bottomLeft = bottomLeft;
    }

    public void setBottomRight(LengthValue bottomRight) {
        this.bottomRight = bottomRight;
    }

    public void setTopLeft(LengthValue topLeft) {
        this.topLeft = topLeft;
    }

    public void setTopRight(LengthValue topRight) {
        this.topRight = topRight;
    }
}
