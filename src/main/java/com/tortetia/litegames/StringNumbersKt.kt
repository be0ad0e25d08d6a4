package com.tortetia.litegames

import kotlin.SinceKotlin

/**
 * Parses the string as a [Float] number and returns the result
 * or `null` if the string is not a valid representation of a number.
 */
@SinceKotlin("1.1")
internal fun String.parseFloatOrNull(): Float? {
    // The floatFormat regex screens input first, and a NumberFormatException from toFloat still
    // yields null.
    return try {
        if(NumericStrings.floatFormat.matches(this)) {
            this.toFloat()
        } else {
            null
        }
    } catch (e: NumberFormatException) {
        null
    }
}
