package com.huawei.quickcard.utils;

/**
 * Reads the result of a card expression as a condition.
 */
public class ExpressionUtils {
    private ExpressionUtils() {
    }

    /**
     * A Boolean is itself; a Number is true when not zero; the text "true" or "false" (any case)
     * is that value. Anything else, null included, gives defaultValue.
     */
    public static boolean isTrue(Object value, boolean defaultValue) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue() != 0;
        }
        if (value instanceof CharSequence) {
            String text = value.toString().trim();
            if ("true".equalsIgnoreCase(text)) {
                return true;
            }
            if ("false".equalsIgnoreCase(text)) {
                return false;
            }
        }
        return defaultValue;
    }
}
