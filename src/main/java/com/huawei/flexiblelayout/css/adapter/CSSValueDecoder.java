package com.huawei.flexiblelayout.css.adapter;

import com.huawei.flexiblelayout.CSSEffectValue;
import com.huawei.flexiblelayout.css.adapter.type.CSSImage;
import com.huawei.flexiblelayout.css.adapter.type.CSSMonoColor;
import com.huawei.flexiblelayout.css.adapter.type.CSSPrimitive;
import com.huawei.flexiblelayout.css.adapter.type.CSSValue;

/**
 * Turns the text of a property into its value: colors, images and effects by the property's name,
 * everything else as a plain string, number or boolean.
 */
public class CSSValueDecoder {

    private static final CSSValueDecoder INSTANCE = new CSSValueDecoder();

    private CSSValueDecoder() {
    }

    public static CSSValueDecoder getInstance() {
        return INSTANCE;
    }

    /**
     * Null for a property or value that is missing.
     */
    public CSSValue decode(String property, String value) {
        if (property == null || value == null) {
            return null;
        }
        if (property.endsWith("color")) {
            return new CSSMonoColor(value);
        }
        if (property.endsWith("image")) {
            return new CSSImage(value);
        }
        if ("effect".equals(property)) {
            return new CSSEffectValue(value);
        }
        return new CSSPrimitive(value);
    }
}
