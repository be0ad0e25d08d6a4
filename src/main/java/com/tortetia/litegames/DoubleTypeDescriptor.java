/*
 * Singleton descriptor for the double value type: it accepts only ValueType.DOUBLE, prints as
 * "double" and offers a DoubleValue of 0.0 as its default value.
 */
package com.tortetia.litegames;

public class DoubleTypeDescriptor implements TypeDescriptor {
    private static final DoubleTypeDescriptor INSTANCE = new DoubleTypeDescriptor();

    private static final DoubleValue zeroValue = new DoubleValue(0.0);

    private DoubleTypeDescriptor() {}

    public static DoubleTypeDescriptor getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean isAssignableFrom(ValueType vt) {
        return vt == ValueType.DOUBLE;
    }


    @Override
    public String toString() {
        return "double";
    }
    @Override
    public Object getValue() {
        // Returns the same shared instance on every call.
        return zeroValue;
    }
}
