/*
 * Turns the text of a number or word property into a CSSPrimitive through CSSPrimitive.parse.
 */
package com.huawei.appgallery.foundation.ui.css.adapter.type.factory;

import com.huawei.appgallery.foundation.ui.css.adapter.type.CSSPrimitive;
import com.huawei.appgallery.foundation.ui.css.adapter.type.CSSValue;

/**
 * Factory of number and word properties.
 */
public class CSSPrimitiveFactory implements CSSValueFactory {
    @Override
    public CSSValue create(String value) {
        // Only null text gives null; any other text, even blank, becomes a trimmed primitive, so "
        // 16sp " is stored as "16sp".
        return CSSPrimitive.parse(value);
    }
}
