/*
 * Quack coercion singleton that casts the incoming value to Boolean, ignoring the target type;
 * null stays null, and a non-Boolean value throws ClassCastException.
 */
package com.huawei.jslite;

import com.koushikdutta.quack.QuackCoercion;

public final class PrimitiveBooleanCoercion implements QuackCoercion {
    public static final PrimitiveBooleanCoercion INSTANCE = new PrimitiveBooleanCoercion();

    private PrimitiveBooleanCoercion() {
    }

    @Override // com.koushikdutta.quack.QuackCoercion
    public final Object coerce(Class type, Object value) {
        return (Boolean) value;
    }
}
