/*
 * Groups the four parts of a border (color, style, width and corner radius) in one mutable holder;
 * each getter returns the object its setter last stored, with no copying or checks, and a part
 * never set reads back as null.
 */
package com.huawei.quickcard.framework.border;

import com.huawei.quickcard.BorderStyle;
import com.huawei.quickcard.base.annotation.DoNotShrink;
import com.tortetia.litegames.BorderColorGroup;
import com.tortetia.litegames.BorderWidthGroup;

/**
 * border for all kind of border
 */
@DoNotShrink
public class Border {
    private BorderColorGroup borderColor;

    private BorderStyle borderStyle;

    private BorderWidthGroup borderWidth;

    /**
     * Corner radii live in a BorderRadius, whose isRectangle() reports whether the corners and the
     * shared radius all come out as zero or unset.
     */
    private BorderRadius borderRadius;

    public BorderColorGroup getBorderColor() {
        return borderColor;
    }

    public BorderRadius getBorderRadius() {
        return borderRadius;
    }

    public BorderStyle getBorderStyle() {
        return borderStyle;
    }

    public BorderWidthGroup getBorderWidth() {
        return borderWidth;
    }

    public void setBorderColor(BorderColorGroup borderColor) {
        this.borderColor = borderColor;
    }

    public void setBorderRadius(BorderRadius borderRadius) {
        this.borderRadius = borderRadius;
    }

    public void setBorderStyle(BorderStyle borderStyle) {
        this.borderStyle = borderStyle;
    }

    public void setBorderWidth(BorderWidthGroup borderWidth) {
        this.borderWidth = borderWidth;
    }
}
