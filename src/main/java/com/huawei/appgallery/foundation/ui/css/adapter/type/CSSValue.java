package com.huawei.appgallery.foundation.ui.css.adapter.type;

/**
 * A decoded style property value. CSSValueDecoder builds the subtype that the property's factory
 * makes; callers cast to the type they expect for a property.
 */
public abstract class CSSValue {

    /**
     * The text the value was decoded from.
     */
    private final String text;

    protected CSSValue(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + text + ")";
    }
}
