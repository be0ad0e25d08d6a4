package com.tortetia.litegames;

/**
 * A  interface provides conversion service between types.
 */
public interface TypeCoercer {
    /**
     * Convert object to the specific type.
     *
     * @param targetType Specific type.
     * @param obj        Object will be converted.
     * @return Object after conversion.
     */
    Object coerce(Class<?> targetType, Object obj);
}
