/*
 * Singleton value type for void. It accepts only ValueType.VOID as assignable and prints as
 * "void", and getValue always throws whatever SystemException.p() returns, since void holds no
 * value.
 */
package com.tortetia.litegames;

import com.huawei.bohr.api.exception.SystemException;

public class VoidType implements ValueType {
    private static final VoidType INSTANCE = new VoidType();

    private VoidType() {
    }

    public static VoidType getInstance() {
        return INSTANCE;
    }

    @Override
    public Object getValue() {
        throw SystemException.p();
    }

    @Override
    public boolean isAssignableFrom(ValueType other) {
        return other == ValueType.VOID;
    }

    @Override
    public String toString() {
        return "void";
    }
}
