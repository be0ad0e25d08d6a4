/*
 * Quack coercion singleton that returns the value cast to Boolean and ignores the requested type;
 * a non-Boolean value throws ClassCastException.
 */
package com.huawei.jslite;

import com.koushikdutta.quack.QuackCoercion;

public final class BoxedBooleanCoercion implements QuackCoercion {
    public static final BoxedBooleanCoercion INSTANCE = new BoxedBooleanCoercion();

    private BoxedBooleanCoercion() {
    }

    @Override // com.koushikdutta.quack.QuackCoercion
    public final Object coerce(Class type, Object value) {
        return (Boolean) value;
    }
}
