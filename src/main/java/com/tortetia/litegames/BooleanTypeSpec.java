/*
 * Singleton type descriptor for booleans: it accepts only ValueType.BOOLEAN, prints as "boolean",
 * and offers a shared false constant as its value.
 */
package com.tortetia.litegames;

public class BooleanTypeSpec implements TypeDescriptor {
    private static final BooleanTypeSpec instance = new BooleanTypeSpec();
    private static final BoolConstant falseValue = new BoolConstant(false);

    private BooleanTypeSpec() {
    }

    public static BooleanTypeSpec getInstance() {
        return instance;
    }

    @Override
    public Object getValue() {
        // Every call returns the same shared false constant.
        return falseValue;
    }

    @Override
    public boolean isAssignableFrom(ValueType dataType) {
        return dataType == ValueType.BOOLEAN;
    }

    @Override
    public String toString() {
        return "boolean";
    }
}
