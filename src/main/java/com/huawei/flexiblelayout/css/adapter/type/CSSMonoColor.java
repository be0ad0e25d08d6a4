/*
 * Holds a single color value as text and turns it into an Android color int on demand, returning
 * null instead of throwing when the text is empty or cannot be parsed.
 */
package com.huawei.flexiblelayout.css.adapter.type;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.flexiblelayout.ValueGetters;
import com.tortetia.litegames.Logger4;
import com.tortetia.litegames.ValueSupplier2;

/**
 * mono color: #xxxxxx
 *
 */
public class CSSMonoColor extends CSSColor {
    private final ValueSupplier2<String> mValueGetter;

    public CSSMonoColor(Object data) {
        this.mValueGetter = ValueGetters.create(data, String.class);
    }

    /**
     * For example "#ff0000" gives 0xFFFF0000; a malformed string is logged and yields null, as
     * does null or empty text.
     */
    @Nullable
    public Integer getColor() {
        String value = mValueGetter.get();
        try {
            if (!TextUtils.isEmpty(value)) {
                return Color.parseColor(value);
            }
        } catch (IllegalArgumentException e) {
            Logger4.error("CSSMonoColor", "color format error " + value);
        }
        return null;
    }
}
