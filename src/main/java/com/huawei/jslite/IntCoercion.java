/*
 * Quack coercion singleton that returns the value cast to Integer and ignores the type argument;
 * other value types throw ClassCastException.
 */
package com.huawei.jslite;

import com.koushikdutta.quack.QuackCoercion;

public final class IntCoercion implements QuackCoercion {
    public static final IntCoercion INSTANCE = new IntCoercion();

    private IntCoercion() {
    }

    @Override // com.koushikdutta.quack.QuackCoercion
    public final Object coerce(Class type, Object value) {
        return (Integer) value;
    }
}
