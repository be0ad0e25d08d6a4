package com.huawei.flexiblelayout.css.adapter.type;

import androidx.annotation.Nullable;

/**
 * A color value; null when the raw value is no color.
 */
public abstract class CSSColor extends CSSValue {
    @Nullable
    public abstract Integer getColor();
}
