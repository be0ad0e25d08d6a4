package com.huawei.flexiblelayout.parser.expr.utils;

/**
 * 工具
 *
 */
public class Utils {
    /**
     * An unparseable string, null, or any other type yields null instead of an exception, despite
     * the throws clause.
     */
    public static Double toDouble(Object var) throws NumberFormatException {
        if (var instanceof Double) {
            return (Double) var;
        } else if (var instanceof Number) {
            return ((Number) var).doubleValue();
        } else if (var instanceof String) {
            try {
                return Double.valueOf((String) var);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Narrowing uses Java's primitive conversions, so the string "3.9" requested as int.class
     * gives 3. A null conversion or any unsupported target class yields null.
     */
    public static Object toNumberValue(Class<?> returnClass, Object var) {
        Double doubleVar = toDouble(var);
        if (doubleVar == null) {
            return null;
        } else if (Double.class == returnClass || double.class == returnClass) {
            return doubleVar;
        } else if (Float.class == returnClass || float.class == returnClass) {
            return doubleVar.floatValue();
        } else if (Long.class == returnClass || long.class == returnClass) {
            return doubleVar.longValue();
        } else if (Integer.class == returnClass || int.class == returnClass) {
            return doubleVar.intValue();
        } else if (Short.class == returnClass || short.class == returnClass) {
            return doubleVar.shortValue();
        } else if (Byte.class == returnClass || byte.class == returnClass) {
            return doubleVar.byteValue();
        } else {
            return null;
        }
    }
}
