/*
 * Holds a drawable and an integer level for a button icon, through plain getters and setters that
 * store values without checks; the level is 0 until set.
 */
package com.huawei.appgallery.foundation.ui.framework.widget.button;

import android.graphics.drawable.Drawable;

public class ButtonIcon {
    private Drawable drawable;

    private int level;

    public Drawable getDrawable() {
        return drawable;
    }

    public int getLevel() {
        return level;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public void setLevel(int level) {
        this.level = level;
    }

}
