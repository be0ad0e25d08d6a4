/*
 * Applies one reflective setter call to a CSSAlignValue and creates the value first when the
 * caller passes none.
 */
package com.huawei.flexiblelayout.css.adapter.value.wrapper;

import com.huawei.flexiblelayout.css.adapter.value.integrate.align.CSSAlignValue;
import com.tortetia.litegames.Logger4;

import java.lang.reflect.Method;

public class CSSAlignValueWrapper extends CSSValueWrapper<CSSAlignValue> {

    private static final String TAG = "CSSAlignValueWrapper";

    @Override
    public CSSAlignValue invoke(CSSAlignValue value, Object... args) {
        try {
            // A null value is built through the no-arg constructor, so the first call for a
            // property also creates its holder; if construction fails, null is returned.
            if (value == null) {
                value = getValueClass().newInstance();
            }
            // The method is looked up with a single Object parameter, so args must hold exactly
            // one element. Any failure is logged and the value is returned as it was.
            Method method = getValueClass().getMethod(getMethodName(), Object.class);
            method.invoke(value, args);
        } catch (Exception e) {
            Logger4.warn(TAG, "invoke, e: " + e.getMessage());
        }
        return value;
    }
}
