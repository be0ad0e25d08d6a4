package com.tortetia.litegames;

/**
 * empty result utility class.
 */
public final class EmptyResultUtil
{
    /**
     * Get the empty result.
     *
     * @param rune given runes.
     * @return the empty value.
     */
    public static Object getEmptyValue(Evaluable rune)
    {
        // The argument is ignored; every call returns ValueType.EMPTY.
        return ValueType.EMPTY;
    }
}
