/*
 * Holds a display's context, width, height, dpi and density, all fixed at construction, plus four
 * mutable flags: focused, checked, rounded and selected. The constructor and the flag setters are
 * package-private, so only this package can create an instance or change its flags. Other code
 * reads the values through the public getters.
 */
package com.huawei.flexiblelayout.card.props;

import android.content.Context;

public class ScreenParams {

    private final Context context;

    private final int width;

    private final int height;

    private final int dpi;

    private final float density;

    /**
     * All four flags start as false until the package sets them.
     */
    private boolean focused;

    private boolean checked;

    private boolean rounded;

    private boolean selected;

    ScreenParams(Context context, int width, int height, int dpi, float density) {
        this.context = context;
        this.width = width;
        this.height = height;
        this.dpi = dpi;
        this.density = density;
    }

    void setSelected(boolean selected) {
        this.selected = selected;
    }

    void setChecked(boolean checked) {
        this.checked = checked;
    }

    void setFocused(boolean focused) {
        this.focused = focused;
    }

    public Context getContext() {
        return context;
    }

    public int getHeight() {
        return height;
    }

    void setRounded(boolean rounded) {
        this.rounded = rounded;
    }

    public float getDensity() {
        return density;
    }

    public int getWidth() {
        return width;
    }

    public int getDpi() {
        return dpi;
    }

    public boolean getFocused() {
        return focused;
    }

    public boolean getChecked() {
        return checked;
    }

    public boolean getRounded() {
        return rounded;
    }

    public boolean getSelected() {
        return selected;
    }
}
