/*
 * Quack coercion singleton that casts the value to Integer and returns it as is; null passes
 * through, and other types throw ClassCastException.
 */
package com.huawei.jslite;

import com.koushikdutta.quack.QuackCoercion;

public final class IntegerObjectCoercion implements QuackCoercion {
    public static final IntegerObjectCoercion INSTANCE = new IntegerObjectCoercion();

    private IntegerObjectCoercion() {
    }

    @Override // com.koushikdutta.quack.QuackCoercion
    public final Object coerce(Class type, Object value) {
        return (Integer) value;
    }
}
