package com.huawei.flexiblelayout.json.impl;

/**
 * Reads a JSON value as a given type the way JSON readers are lenient: numbers convert between
 * each other, and strings holding a number or a boolean are read as one. Anything else gives null,
 * so the caller falls back to its default.
 */
class Utils {

    private Utils() {
    }

    /**
     * JSON has no NaN or infinity, so such numbers cannot be stored.
     */
    static boolean isForbidden(double value) {
        return Double.isNaN(value) || Double.isInfinite(value);
    }

    static Double toDouble(Object value) {
        return com.huawei.flexiblelayout.parser.expr.utils.Utils.toDouble(value);
    }

    /**
     * Truncates toward zero: 3.9 reads as 3.
     */
    static Integer toInteger(Object value) {
        if (value instanceof Integer) {
            return (Integer) value;
        }
        Double dbl = toDouble(value);
        return dbl != null ? dbl.intValue() : null;
    }

    /**
     * Long values given as text are read exactly, beyond the precision of a double.
     */
    static Long toLong(Object value) {
        if (value instanceof Long || value instanceof Integer) {
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            try {
                return Long.valueOf((String) value);
            } catch (NumberFormatException ignored) {
                // not a whole number, read it as a double below
            }
        }
        Double dbl = toDouble(value);
        return dbl != null ? dbl.longValue() : null;
    }

    /**
     * "true" and "false" are read in any letter case.
     */
    static Boolean toBoolean(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            String text = (String) value;
            if ("true".equalsIgnoreCase(text)) {
                return Boolean.TRUE;
            }
            if ("false".equalsIgnoreCase(text)) {
                return Boolean.FALSE;
            }
        }
        return null;
    }

    /**
     * Any value but null reads as its text.
     */
    static String toString(Object value) {
        if (value instanceof String) {
            return (String) value;
        }
        return value != null ? String.valueOf(value) : null;
    }
}
