/*
 * Mutable holder pairing a background drawable with a text colour; each getter returns what its
 * setter last stored.
 */
package com.huawei.appgallery.foundation.ui.framework.widget.button;

import android.graphics.drawable.Drawable;

public class StyleSpec {
    /**
     * Null until setBackground is called.
     */
    private Drawable background;
    /**
     * Zero until setTextColor is called.
     */
    private int textColor;

    public Drawable getBackground() {
        return this.background;
    }

    public int getTextColor() {
        return this.textColor;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
}
