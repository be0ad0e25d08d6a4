package com.huawei.appgallery.foundation.ui.css.adapter.param;

import com.huawei.appgallery.foundation.ui.css.adapter.type.CSSValue;

/**
 * The argument side of a MethodSignature.
 */
public final class Parameter {

    private Parameter() {
    }

    /**
     * Builds the argument of the setter from a decoded value.
     *
     * @param <T> the value type of the property
     */
    public interface Generator<T extends CSSValue> {
        /**
         * @param render the view being rendered
         * @param value  the property's value
         * @return the argument passed to the setter
         */
        Object get(Object render, T value);
    }
}
