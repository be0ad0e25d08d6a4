/*
 * Holds a string, number or boolean value and converts it on demand; every conversion parses the
 * text from asString.
 */
package com.huawei.flexiblelayout.css.adapter.type;

import com.huawei.flexiblelayout.ValueGetters;
import com.tortetia.litegames.ValueSupplier2;

/**
 * primitive value: string/numeric/bool
 *
 */
public class CSSPrimitive extends CSSValue {
    private final ValueSupplier2<Object> mValueGetter;

    public CSSPrimitive(Object data) {
        this.mValueGetter = ValueGetters.create(data, Object.class);
    }

    /**
     * Boolean.parseBoolean never throws: anything but a case-insensitive "true", including null,
     * gives false.
     */
    public Boolean asBool() {
        try {
            return Boolean.parseBoolean(asString());
        } catch (Exception e) {
            return null;
        }
    }

    public Float asFloat() {
        try {
            return Float.parseFloat(asString());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Text such as "1.5", or null, fails parsing and gives null.
     */
    public Integer asInt() {
        try {
            return Integer.parseInt(asString());
        } catch (Exception e) {
            return null;
        }
    }

    public String asString() {
        Object value = mValueGetter.get();
        // Checking null first keeps missing data as null rather than the text "null".
        return value == null ? null : String.valueOf(value);
    }
}
