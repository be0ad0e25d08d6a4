/*
 * Parses a string of digits in the given radix into an Int, returning null instead of throwing on
 * empty input, a lone sign, an invalid digit or overflow. Digits are accumulated as a negative
 * number, so Int.MIN_VALUE, one larger in magnitude than Int.MAX_VALUE, still fits.
 */
package com.tortetia.litegames

internal fun String.parseInteger(): Int? = parseIntegerRadix(10)

internal fun String.parseIntegerRadix(radix: Int): Int? {
    checkRadix(radix)
    
    val length = length
    if (length == 0) return null
    
    val start: Int
    val isNegative: Boolean
    val limit: Int
    
    val firstChar = this[0]
    
    if (firstChar < '0') { // Possible leading "+" or "-"
        if (length == 1) return null
        
        start = 1
        
        if (firstChar == '-') {
            isNegative = true
            limit = Int.MIN_VALUE
        } else if (firstChar == '+') {
            isNegative = false
            limit = -Int.MAX_VALUE
        } else {
            return null
        }
    } else {
        start = 0
        isNegative = false
        limit = -Int.MAX_VALUE
    }
    
    // Int.MIN_VALUE / 36
    val limitForMaxRadix = -59652323
    
    // Checks first against the bound that holds for every radix; only once result falls past it is
    // the exact limit / radix computed, and falling below that too means the next multiply would
    // overflow.
    var limitBeforeMul = limitForMaxRadix
    var result = 0
    
    for (i in start until length) {
        val digit = digitOf(this[i], radix)
        if (digit < 0) return null
        
        if (result < limitBeforeMul) {
            if (limitBeforeMul == limitForMaxRadix) {
                limitBeforeMul = limit / radix
                
                if (result < limitBeforeMul) {
                    return null
                }
            } else {
                return null
            }
        }
        
        result *= radix
        
        // For "2147483648", result after the last multiply is -2147483640 and limit + 8 is
        // -2147483639, so this returns null.
        if (result < limit + digit) {
            return null
        }
        
        result -= digit
    }
    
    return if (isNegative) result else -result
}
