/*
 * Holds one rule's decoded CSS values keyed by property name, read back by index through getLength
 * and getPropertyName. add sends each raw string either to a registered value wrapper or to the
 * general decoder. A wrapper may rename the property and combine the new value with the one
 * already stored under that name. A value that decodes to null is dropped and leaves any earlier
 * entry in place.
 */
package com.huawei.flexiblelayout.css;

import androidx.collection.ArrayMap;

import com.huawei.flexiblelayout.css.adapter.CSSValueDecoder;
import com.huawei.flexiblelayout.css.adapter.type.CSSValue;
import com.huawei.flexiblelayout.css.adapter.value.integrate.CSSValueIntegrator;
import com.huawei.flexiblelayout.css.adapter.value.wrapper.CSSValueWrapper;

public class CSSDeclaration {
    private ArrayMap<String, CSSValue> valueMap = new ArrayMap<>(5);
    
    public void add(String property, String value) {
        CSSValueWrapper integrator = CSSValueIntegrator.getInstance().getCSSValueWrapper(property);
        if (integrator != null) {
            // The wrapper's tag becomes the stored key, and invoke receives the value already
            // under that key, so repeated properties can fold into one entry.
            property = integrator.getPropertyTag();
        }
        final CSSValue cssValue = integrator != null ? integrator.invoke(valueMap.get(property), value) : CSSValueDecoder.getInstance().decode(property, value);
        if (cssValue != null) {
            valueMap.put(property, cssValue);
        }
    }

    /**
     * Stores an already decoded value, as when rules are merged.
     */
    void put(String property, CSSValue value) {
        if (property != null && value != null) {
            valueMap.put(property, value);
        }
    }

    public int getLength() {
        return valueMap.size();
    }
    
    public String getPropertyName(int index) {
        // An index outside 0..size-1 yields null instead of an exception.
        if (!checkBounds(0, index, valueMap.size())) {
            return null;
        }
        return valueMap.keyAt(index);
    }
    
    public <T extends CSSValue> T getPropertyValue(String property) {
        CSSValue value = valueMap.get(property);

        if (value != null) {
           return (T) value;
        }

        return null;
    }

    private static boolean checkBounds(int offset, int index, int arrayLen) {
        return offset <= index && offset >= 0 && index < arrayLen;
    }
}
