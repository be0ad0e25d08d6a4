package com.tortetia.litegames

/**
 * Parses the [String] as a signed `Int` number and returns the result or `null` if the string is not a valid representation of a number.
 *
 * Leading and trailing whitespace characters are not trimmed before parsing.
 */
@SinceKotlin("1.1")
fun String.parseInt(): Int? = parseIntBy(10)

/**
 * Parses the [String] as a signed `Int` number in the specified [radix]
 * and returns the result or `null` if the string is not a valid representation of a number.
 *
 * Leading and trailing whitespace characters are not trimmed before parsing.
 */
@SinceKotlin("1.1")
fun String.parseIntBy(radix: Int): Int? {
    // Empty input has no digits and yields null.
    checkRadix(radix)
    val length: Int = this.length
    if (length == 0) return null

    val cur: Char = this[0]

    val start: Int
    val limit: Int
    var result: Int
    val isNegative: Boolean
    when {
        // '+' and '-' both sort below '0', so only a leading sign reaches this branch; any other
        // character below '0' is rejected, and a lone sign with no digits returns null.
        cur < '0' -> {
            if (length == 1) return null
            start = 1
            when (cur) {
                '-' -> {
                    isNegative = true
                    result = 0
                    // Digits accumulate as a negative value because the negative range is one
                    // larger. The limit is Int.MIN_VALUE after '-' and -Int.MAX_VALUE otherwise,
                    // so the final negation cannot overflow.
                    limit = Int.MIN_VALUE
                }
                '+' -> {
                    isNegative = false
                    result = 0
                    limit = -Int.MAX_VALUE
                }
                else -> return null
            }
        }
        else -> {
            start = 0
            isNegative = false
            result = 0
            limit = -Int.MAX_VALUE
        }
    }

    // Int.MIN_VALUE / 36 truncates to -59652323. Any result at or above this can be multiplied by
    // any radix up to 36 without overflow, so the per-radix division is done only when needed.
    val limitForMaxRadix: Int = Int.MIN_VALUE / Character.MAX_RADIX

    // Bound that is safe for every radix; replaced by the exact bound for this radix once it is crossed
    var limitBeforeMul: Int = limitForMaxRadix

    for (i in start until length) {
        val digit = this[i].digitOf(radix)
        if (digit < 0) return null
        if (result < limitBeforeMul) {
            // Once the exact bound is in use, crossing it again means the next multiplication
            // would overflow.
            if (limitBeforeMul != limitForMaxRadix) return null
            // For radix 10 this is -2147483648 / 10 = -214748364 when negative.
            limitBeforeMul = limit / radix
            if (result < limitBeforeMul) return null
        }

        result *= radix
        // Checking result - digit < limit directly could overflow; limit + digit stays in range
        // because digit is non-negative. For "-2147483648" the result here is -2147483640, limit +
        // 8 is -2147483640, and subtracting 8 gives exactly Int.MIN_VALUE.
        if (result < limit + digit) return null
        result -= digit
    }

    // Negating a non-negative result is safe because it never passes -Int.MAX_VALUE.
    return if (isNegative) result else -result
}


/**
 * Parses the [String] as a signed `Long` number and returns the result or `null` if the string is not a valid representation of a number.
 *
 * Leading and trailing whitespace characters are not trimmed before parsing.
 */
@SinceKotlin("1.1")
fun String.parseLong(): Long? = parseLongBy(10)

/**
 * Parses the [String] as a signed `Long` number in the specified [radix]
 * and returns the result or `null` if the string is not a valid representation of a number.
 *
 * Leading and trailing whitespace characters are not trimmed before parsing.
 */
@SinceKotlin("1.1")
fun String.parseLongBy(radix: Int): Long? {
    checkRadix(radix)
    val length: Int = this.length
    if (length == 0) return null

    val cur: Char = this[0]

    val start: Int
    val limit: Long
    var result: Long
    val isNegative: Boolean
    when {
        cur < '0' -> {
            if (length == 1) return null
            start = 1
            when (cur) {
                '-' -> {
                    isNegative = true
                    result = 0L
                    limit = Long.MIN_VALUE
                }
                '+' -> {
                    isNegative = false
                    result = 0L
                    limit = -Long.MAX_VALUE
                }
                else -> return null
            }
        }
        else -> {
            start = 0
            isNegative = false
            result = 0L
            limit = -Long.MAX_VALUE
        }
    }

    // Same scheme as parseIntBy with Long bounds: below Long.MIN_VALUE / 36, a multiplication by
    // some radix could overflow.
    val limitForMaxRadix: Long = Long.MIN_VALUE / Character.MAX_RADIX

    // Bound that is safe for every radix; replaced by the exact bound for this radix once it is crossed
    var limitBeforeMul: Long = limitForMaxRadix

    for (i in start until length) {
        val digit = this[i].digitOf(radix)
        if (digit < 0) return null
        if (result < limitBeforeMul) {
            if (limitBeforeMul != limitForMaxRadix) return null
            limitBeforeMul = limit / radix
            if (result < limitBeforeMul) return null
        }

        result *= radix
        if (result < limit + digit) return null
        result -= digit
    }

    return if (isNegative) result else -result
}
