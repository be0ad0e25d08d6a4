/*
 * Quack coercion singleton that returns the value cast to String, ignoring the class argument; a
 * non-String value throws ClassCastException.
 */
package com.huawei.jslite;

import com.koushikdutta.quack.QuackCoercion;

public final class StringCoercion implements QuackCoercion {
    public static final StringCoercion INSTANCE = new StringCoercion();

    private StringCoercion() {
    }

    @Override // com.koushikdutta.quack.QuackCoercion
    public final Object coerce(Class cls, Object obj) {
        return (String) obj;
    }
}
