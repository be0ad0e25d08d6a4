package com.huawei.appgallery.foundation.ui.css.adapter.type.factory;

import com.huawei.appgallery.foundation.ui.css.adapter.type.CSSValue;

/**
 * Turns the text of one style property into its value. Implementations are named by
 * ValueFactory on the fields of CSSPropertyName and need a public no-argument constructor.
 */
public interface CSSValueFactory {

    /**
     * Returns null when the text is not a valid value; the property is then not stored.
     */
    CSSValue create(String value);
}
