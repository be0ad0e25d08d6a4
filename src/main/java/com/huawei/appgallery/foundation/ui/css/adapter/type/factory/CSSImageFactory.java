/*
 * Turns the text of an image property into a CSSImage through CSSImage.parse.
 */
package com.huawei.appgallery.foundation.ui.css.adapter.type.factory;

import com.huawei.appgallery.foundation.ui.css.adapter.type.CSSImage;
import com.huawei.appgallery.foundation.ui.css.adapter.type.CSSValue;

/**
 * Factory of image properties.
 */
public class CSSImageFactory implements CSSValueFactory {
    @Override
    public CSSValue create(String value) {
        // Null for null text or an empty url: "url('')" loses its url( ) wrapper and then its
        // quotes, leaving nothing.
        return CSSImage.parse(value);
    }
}
