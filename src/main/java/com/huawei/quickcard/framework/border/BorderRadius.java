package com.huawei.quickcard.framework.border;

import com.huawei.quickcard.base.annotation.DoNotShrink;
import com.tortetia.litegames.CornerRadius;

/**
 * card border radius
 */
@DoNotShrink
public class BorderRadius {
    private CornerRadius bottomLeft;

    private CornerRadius bottomRight;

    private CornerRadius topLeft;

    private CornerRadius topRight;

    private CornerRadius allRadius;

    /**
     * A null radius counts as zero. Float.compare treats -0F as different from 0F, so a radius of
     * -0F is not zero here.
     */
    private boolean isZero(CornerRadius radius){
        return (radius == null) || Float.compare(radius.value, 0F) == 0;
    }
    /**
     * @return if all four radius are the same
     */
    public boolean allSame() {
        // This compares references, not values. Four distinct CornerRadius objects with equal
        // values are not "same", while four nulls are.
        return topLeft == topRight && bottomLeft == bottomRight && topLeft == bottomLeft;
    }

    public CornerRadius getAllRadius() {
        return allRadius;
    }

    public CornerRadius getBottomLeft() {
        return bottomLeft;
    }

    public CornerRadius getBottomRight() {
        return bottomRight;
    }

    public CornerRadius getTopLeft() {
        return topLeft;
    }

    public CornerRadius getTopRight() {
        return topRight;
    }

    public boolean isRectangle() {
        // All four corners must be the same object, and both it and allRadius must be null or
        // zero. A radius with nothing set therefore counts as a rectangle.
        return  allSame() && isZero(topLeft) && isZero(allRadius);
    }

    public void setAllRadius(CornerRadius allRadius) {
        this.allRadius = allRadius;
    }

    public void setBottomLeft(CornerRadius bottomLeft) {
        this.bottomLeft = bottomLeft;
    }

    public void setBottomRight(CornerRadius bottomRight) {
        this.bottomRight = bottomRight;
    }

    public void setTopLeft(CornerRadius topLeft) {
        this.topLeft = topLeft;
    }

    public void setTopRight(CornerRadius topRight) {
        this.topRight = topRight;
    }
}
