/*
 * Java-to-JavaScript coercion for boolean: the value arrives boxed, is cast to Boolean and
 * returned as is, and other types throw ClassCastException.
 */
package com.huawei.jslite;

import com.koushikdutta.quack.QuackCoercion;

public final class BooleanPrimitiveCoercion implements QuackCoercion {
    public static final BooleanPrimitiveCoercion INSTANCE = new BooleanPrimitiveCoercion();

    private BooleanPrimitiveCoercion() {
    }

    @Override
    public final Object coerce(Class type, Object obj) {
        return (Boolean) obj;
    }
}
