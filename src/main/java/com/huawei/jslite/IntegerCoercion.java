/*
 * Java-to-JavaScript coercion for Integer: a plain cast that returns the value unchanged, where
 * null passes and other types throw ClassCastException.
 */
package com.huawei.jslite;

import com.koushikdutta.quack.QuackCoercion;

public final class IntegerCoercion implements QuackCoercion {
    public static final IntegerCoercion INSTANCE = new IntegerCoercion();

    private IntegerCoercion() {
    }

    @Override
    public final Object coerce(Class type, Object obj) {
        return (Integer) obj;
    }
}
