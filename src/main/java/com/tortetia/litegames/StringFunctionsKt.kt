package com.tortetia.litegames

/**
 * Returns a string containing first [n] characters from this string, or the entire string if this string is shorter.
 */
public fun String.take(n: Int): String {
    // A negative n throws IllegalArgumentException. An n past the end is clamped: "abc".take(2) is
    // "ab", and "abc".take(5) is "abc".
    require(n >= 0) { "Requested character count $n is less than zero." }
    return substring(0, n.coerceAtMost(length))
}
