/*
 * Java-to-JavaScript coercion for Boolean: it casts the value and returns it unchanged, so
 * non-Boolean input throws ClassCastException.
 */
package com.huawei.jslite;

import com.koushikdutta.quack.QuackCoercion;

public final class BooleanCoercion implements QuackCoercion {
    public static final BooleanCoercion INSTANCE = new BooleanCoercion();

    private BooleanCoercion() {
    }

    @Override
    public final Object coerce(Class type, Object obj) {
        return (Boolean) obj;
    }
}
