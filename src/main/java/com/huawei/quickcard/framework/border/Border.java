package com.huawei.quickcard.framework.border;

import com.huawei.quickcard.BorderStyle;
import com.huawei.quickcard.base.annotation.DoNotShrink;
import com.tortetia.litegames.BorderColor;
import com.tortetia.litegames.BorderWidth;

/**
 * border for all kind of border
 */
@DoNotShrink
public class Border {
    /**
     * Each part is optional and may be null. The getters return exactly what was set, with no
     * defaults filled in.
     */
    private BorderColor borderColor;

    private BorderStyle borderStyle;

    private BorderWidth borderWidth;

    private BorderRadius borderRadius;

    public BorderColor getBorderColor() {
        return borderColor;
    }

    public BorderRadius getBorderRadius() {
        return borderRadius;
    }

    public BorderStyle getBorderStyle() {
        return borderStyle;
    }

    public BorderWidth getBorderWidth() {
        return borderWidth;
    }

    public void setBorderColor(BorderColor borderColor) {
        this.borderColor = borderColor;
    }

    public void setBorderRadius(BorderRadius borderRadius) {
        this.borderRadius = borderRadius;
    }

    public void setBorderStyle(BorderStyle borderStyle) {
        this.borderStyle = borderStyle;
    }

    public void setBorderWidth(BorderWidth borderWidth) {
        this.borderWidth = borderWidth;
    }
}
