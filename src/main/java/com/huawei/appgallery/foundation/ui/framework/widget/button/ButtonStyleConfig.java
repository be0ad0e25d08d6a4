/*
 * Holds a button drawable and text color as a plain mutable pair; nothing here applies them.
 */
package com.huawei.appgallery.foundation.ui.framework.widget.button;

import android.graphics.drawable.Drawable;

public class ButtonStyleConfig {

    private Drawable drawable;

    /**
     * Stays 0 until setTextColor is called; the drawable likewise stays null until set.
     */
    private int textColor;

    public Drawable getDrawable() {
        return drawable;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public int getTextColor() {
        return textColor;
    }

}
