package com.tortetia.litegames;

/**
 * The type of values whose type is only known when the script runs. Every type is assignable to
 * it, and it is assignable to every type.
 */
public class AnyType implements TypeDescriptor {
    private static final AnyType INSTANCE = new AnyType();

    private AnyType() {
    }

    public static AnyType getInstance() {
        return INSTANCE;
    }

    @Override
    public Object getValue() {
        return NullValue.INSTANCE;
    }

    @Override
    public boolean isAssignableFrom(ValueType type) {
        return true;
    }

    @Override
    public String toString() {
        return "any";
    }
}
