package com.tortetia.litegames;

/**
 * Stateless descriptor for "string". Use getInstance; the private constructor keeps it a singleton.
 */
public class StringType implements TypeDescriptor {
    private static final StringType INSTANCE = new StringType();

    /**
     * One shared empty string is returned for every default.
     */
    private static final OperatorInfo EMPTY_STRING = new OperatorInfo("");

    private StringType() {
    }

    public static StringType getInstance() {
        return INSTANCE;
    }

    @Override
    public Object getValue() {
        return EMPTY_STRING;
    }

    @Override
    public boolean isAssignableFrom(ValueType type) {
        return type == ValueType.STRING;
    }

    @Override
    public String toString() {
        return "string";
    }
}
