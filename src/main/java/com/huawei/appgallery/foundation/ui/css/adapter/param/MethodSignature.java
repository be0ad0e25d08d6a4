package com.huawei.appgallery.foundation.ui.css.adapter.param;

import com.huawei.appgallery.foundation.ui.css.adapter.type.CSSValue;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * How one property is applied: the setter to call and how its argument is made from the value.
 * An instance setter is called on the rendered view; a static setter gets the view as its first
 * argument.
 */
public class MethodSignature {

    private final Method method;

    private final Parameter.Generator<? extends CSSValue> generator;

    public MethodSignature(Method method, Parameter.Generator<? extends CSSValue> generator) {
        this.method = method;
        this.generator = generator;
    }

    public Method getMethod() {
        return method;
    }

    /**
     * Applies the value to the view. Returns false when there is no setter, the value does not
     * fit the generator, or the setter fails.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public boolean invoke(Object render, CSSValue value) {
        if (method == null || generator == null || render == null || value == null) {
            return false;
        }
        try {
            Object arg = ((Parameter.Generator) generator).get(render, value);
            if (Modifier.isStatic(method.getModifiers())) {
                method.invoke(null, render, arg);
            } else {
                method.invoke(render, arg);
            }
            return true;
        } catch (ClassCastException | IllegalAccessException | IllegalArgumentException
                | InvocationTargetException e) {
            return false;
        }
    }
}
