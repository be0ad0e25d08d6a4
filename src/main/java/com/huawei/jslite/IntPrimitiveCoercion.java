/*
 * Java-to-JavaScript coercion for int: it casts the boxed value to Integer and returns it
 * unchanged, throwing ClassCastException for other types.
 */
package com.huawei.jslite;

import com.koushikdutta.quack.QuackCoercion;

public final class IntPrimitiveCoercion implements QuackCoercion {
    public static final IntPrimitiveCoercion INSTANCE = new IntPrimitiveCoercion();

    private IntPrimitiveCoercion() {
    }

    @Override
    public final Object coerce(Class type, Object obj) {
        return (Integer) obj;
    }
}
