/*
 * Holds the width and height values, each turned into an Integer supplier by ValueGetters when its
 * setter runs.
 */
package com.huawei.flexiblelayout.css.adapter.value.integrate.dimensions;

import androidx.annotation.Nullable;

import com.huawei.flexiblelayout.ValueGetters;
import com.huawei.flexiblelayout.css.adapter.type.CSSValue;
import com.tortetia.litegames.ValueSupplier2;

/**
 * A width and a height in dp, gathered from their separate properties; null when not set.
 */
public class CSSDimensValue extends CSSValue {

    private ValueSupplier2<Integer> width;

    private ValueSupplier2<Integer> height;

    public void setWidth(Object object) {
        width = ValueGetters.create(object, Integer.class);
    }

    public void setHeight(Object object) {
        height = ValueGetters.create(object, Integer.class);
    }

    @Nullable
    public Integer getWidth() {
        // The supplier is read again on each call, and a width that was never set gives null.
        return width != null ? width.get() : null;
    }

    @Nullable
    public Integer getHeight() {
        return height != null ? height.get() : null;
    }
}
