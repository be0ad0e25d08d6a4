package com.tortetia.litegames

open class CharUtils : CharUtilsBase() {
    companion object {
        /**
         * Returns `true` if this character is equal to [other] character, optionally ignoring character case.
         *
         * Two characters are considered the same ignoring case if at least one of the following is `true`:
         * - The two characters are the same (as compared by the == operator)
         * - Applying the method [Character.toUpperCase] to each character produces the same result
         * - Applying the method [Character.toLowerCase] to each character produces the same result
         *
         * @param ignoreCase `true` to ignore character case when comparing characters. By default `false`.
         */
        @JvmStatic
        public fun Char.equals(other: Char, ignoreCase: Boolean = false): Boolean {
            // Identical characters match without any case conversion.
            if (this == other) return true
            if (!ignoreCase) return false

            val thisUpper = uppercaseChar()
            val otherUpper = other.uppercaseChar()

            // Lowercasing both uppercase forms also catches characters whose uppercase forms
            // differ but whose lowercase forms agree.
            return thisUpper == otherUpper || thisUpper.lowercaseChar() == otherUpper.lowercaseChar()
        }
    }
}
