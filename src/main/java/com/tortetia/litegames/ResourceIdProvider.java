/*
 * Base class whose resource-id accessors all return 0 and whose id mapping returns null, for
 * subclasses to override selectively.
 */
package com.tortetia.litegames;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StyleRes;

import java.util.Map;

public abstract class ResourceIdProvider {

    @DrawableRes
    public int getDrawableResId() {
        return 0;
    }

    public Map<Integer, Integer> getIdMapping() {
        return null;
    }

    @ColorRes
    public int getColorResId() {
        return 0;
    }

    @StyleRes
    public int getStyleResId() {
        return 0;
    }
}
