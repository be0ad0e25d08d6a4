/*
 * Singleton type descriptor for int: it accepts only ValueType.INT and prints as "int".
 */
package com.tortetia.litegames;

public class IntType implements TypeDescriptor {
    private static final IntType INSTANCE = new IntType();
    /**
     * One shared zero value, so every getValue call returns the same ExpressionValue object.
     */
    private static final ExpressionValue ZERO = new ExpressionValue(0L);

    private IntType() {
    }

    public static IntType getInstance() {
        return INSTANCE;
    }

    @Override
    public Object getValue() {
        return ZERO;
    }

    @Override
    public boolean isAssignableFrom(ValueType type) {
        return type == ValueType.INT;
    }

    @Override
    public String toString() {
        return "int";
    }
}
