/*
 * Base class whose drawable, color and style getters return 0 and whose color map getter returns
 * null, unless a subclass overrides them.
 */
package com.tortetia.litegames;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StyleRes;

import java.util.Map;

public abstract class ThemeResourceProvider {
    @DrawableRes
    public int getDrawableRes() {
        return 0;
    }

    public Map<Integer, Integer> getColorMap() {
        return null;
    }

    @ColorRes
    public int getColorRes() {
        return 0;
    }

    @StyleRes
    public int getStyleRes() {
        return 0;
    }
}
