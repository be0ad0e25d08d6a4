/*
 * Turns the text of a color property into a CSSMonoColor through CSSMonoColor.parse.
 */
package com.huawei.appgallery.foundation.ui.css.adapter.type.factory;

import com.huawei.appgallery.foundation.ui.css.adapter.type.CSSMonoColor;
import com.huawei.appgallery.foundation.ui.css.adapter.type.CSSValue;

/**
 * Factory of color properties.
 */
public class CSSMonoColorFactory implements CSSValueFactory {
    @Override
    public CSSValue create(String value) {
        // Null for null, blank or unparsable text such as "#12", which Color.parseColor rejects.
        return CSSMonoColor.parse(value);
    }
}
