/*
 * Each method is a JVM static on StringUtils2 whose body is a single call into CharSequenceOps,
 * StringOps, StringTextOps, FloatParsing, IntParsing, StringsBase or the Appendable extension. No
 * method adds checks or state of its own, so null handling, index ranges and exceptions are those
 * of the target. Overloads differ by parameter types and by whether they take the mask and marker
 * pair, and that decides which target method runs.
 */
package com.tortetia.litegames

import java.io.IOException
import java.util.Comparator

/**
 * Static string helpers that forward to the shared string utility classes.
 * Methods taking `mask` and `marker` forward those two values unchanged.
 */
class StringUtils2 : StringsBase() {

    companion object {

        /**
         * Searches for one Char; the CharSequence overload below takes the same flags for a
         * sequence search.
         */
        @JvmStatic
        fun contains(sequence: CharSequence?, char: Char, ignoreCase: Boolean, mask: Int, marker: Any?): Boolean {
            return CharSequenceOps.contains(sequence, char, ignoreCase, mask, marker)
        }

        @JvmStatic
        fun contains(
            sequence: CharSequence?,
            other: CharSequence?,
            ignoreCase: Boolean,
            mask: Int,
            marker: Any?
        ): Boolean {
            return CharSequenceOps.contains(sequence, other, ignoreCase, mask, marker)
        }

        /**
         * Char suffix check on any CharSequence; the String suffix overload further down goes to
         * StringOps instead of CharSequenceOps.
         */
        @JvmStatic
        fun endsWith(sequence: CharSequence?, char: Char, ignoreCase: Boolean, mask: Int, marker: Any?): Boolean {
            return CharSequenceOps.endsWith(sequence, char, ignoreCase, mask, marker)
        }

        /**
         * The result, including the value for no match, is whatever CharSequenceOps.indexOf
         * returns.
         */
        @JvmStatic
        fun indexOf(
            sequence: CharSequence?,
            char: Char,
            startIndex: Int,
            ignoreCase: Boolean,
            mask: Int,
            marker: Any?
        ): Int {
            return CharSequenceOps.indexOf(sequence, char, startIndex, ignoreCase, mask, marker)
        }

        /**
         * Chosen over the Char form when the second argument is a String.
         */
        @JvmStatic
        fun indexOf(
            sequence: CharSequence?,
            string: String?,
            startIndex: Int,
            ignoreCase: Boolean,
            mask: Int,
            marker: Any?
        ): Int {
            return CharSequenceOps.indexOf(sequence, string, startIndex, ignoreCase, mask, marker)
        }

        /**
         * Char only; no String overload of lastIndexOf exists here.
         */
        @JvmStatic
        fun lastIndexOf(
            sequence: CharSequence?,
            char: Char,
            startIndex: Int,
            ignoreCase: Boolean,
            mask: Int,
            marker: Any?
        ): Int {
            return CharSequenceOps.lastIndexOf(sequence, char, startIndex, ignoreCase, mask, marker)
        }

        /**
         * Gives Java callers a static entry to the appendElement extension, so the same transform,
         * CharSequence, Char and toString rules apply, and IOException from the appendable is
         * declared for them.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun <T> appendElement(appendable: Appendable, element: T, transform: ((T) -> CharSequence)?) {
            appendable.appendElement(element, transform)
        }

        /**
         * The only method routed to StringTextOps.
         */
        @JvmStatic
        fun transform(text: String?, argument: String?, mask: Int, marker: Any?): String? {
            return StringTextOps.transform(text, argument, mask, marker)
        }

        /**
         * The prefix, suffix and surrounding removals take non-null String text and carry no mask
         * and marker.
         */
        @JvmStatic
        fun removeSuffix(text: String, suffix: CharSequence): String {
            return CharSequenceOps.removeSuffix(text, suffix)
        }

        /**
         * SinceKotlin hides this and toIntOrNull from Kotlin code compiled against an API older
         * than 1.1; parsing is left entirely to the target.
         */
        @SinceKotlin("1.1")
        @JvmStatic
        fun toFloatOrNull(text: String): Float? {
            return FloatParsing.toFloatOrNull(text)
        }

        @JvmStatic
        fun removePrefix(text: String, prefix: CharSequence): String {
            return CharSequenceOps.removePrefix(text, prefix)
        }

        @SinceKotlin("1.1")
        @JvmStatic
        fun toIntOrNull(text: String): Int? {
            return IntParsing.toIntOrNull(text)
        }

        @JvmStatic
        fun removeSurrounding(text: String, delimiter: CharSequence): String {
            return CharSequenceOps.removeSurrounding(text, delimiter)
        }

        /**
         * Whole-String suffix check, routed to StringOps unlike the Char overload above.
         */
        @JvmStatic
        fun endsWith(text: String?, suffix: String?, ignoreCase: Boolean, mask: Int, marker: Any?): Boolean {
            return StringOps.endsWith(text, suffix, ignoreCase, mask, marker)
        }

        /**
         * Being static with three parameters, this does not override Object.equals; the
         * five-parameter form below adds mask and marker.
         */
        @JvmStatic
        fun equals(text: String?, other: String?, ignoreCase: Boolean): Boolean {
            return StringOps.equals(text, other, ignoreCase)
        }

        @JvmStatic
        fun equals(text: String?, other: String?, ignoreCase: Boolean, mask: Int, marker: Any?): Boolean {
            return StringOps.equals(text, other, ignoreCase, mask, marker)
        }

        /**
         * The element type of the result is not declared, only List<*>?; limit is forwarded as
         * given.
         */
        @JvmStatic
        fun split(
            sequence: CharSequence?,
            delimiters: CharArray?,
            ignoreCase: Boolean,
            limit: Int,
            mask: Int,
            marker: Any?
        ): List<*>? {
            return CharSequenceOps.split(sequence, delimiters, ignoreCase, limit, mask, marker)
        }

        @JvmStatic
        fun comparator(receiver: kotlin.jvm.internal.p): Comparator<String> {
            return StringOps.comparator(receiver)
        }

        /**
         * Takes a non-null sequence; StringOps alone decides what counts as blank.
         */
        @JvmStatic
        fun isBlank(sequence: CharSequence): Boolean {
            return StringOps.isBlank(sequence)
        }

        @JvmStatic
        fun regionMatches(
            text: String?,
            thisOffset: Int,
            other: String?,
            otherOffset: Int,
            length: Int,
            ignoreCase: Boolean,
            mask: Int,
            marker: Any?
        ): Boolean {
            return StringOps.regionMatches(text, thisOffset, other, otherOffset, length, ignoreCase, mask, marker)
        }

        /**
         * Any rule on a negative or zero count is the one in StringOps.repeat.
         */
        @JvmStatic
        fun repeat(sequence: CharSequence, count: Int): String {
            return StringOps.repeat(sequence, count)
        }

        /**
         * Only a Char delimiter is accepted here; missingDelimiterValue is forwarded unchanged.
         */
        @JvmStatic
        fun substringAfter(
            text: String?,
            delimiter: Char,
            missingDelimiterValue: String?,
            mask: Int,
            marker: Any?
        ): String? {
            return CharSequenceOps.substringAfter(text, delimiter, missingDelimiterValue, mask, marker)
        }

        /**
         * Char form; the String overload below takes oldValue and newValue with the same flag
         * arguments.
         */
        @JvmStatic
        fun replace(
            text: String?,
            oldChar: Char,
            newChar: Char,
            ignoreCase: Boolean,
            mask: Int,
            marker: Any?
        ): String? {
            return StringOps.replace(text, oldChar, newChar, ignoreCase, mask, marker)
        }

        /**
         * The only trim here, routed to CharSequenceOps rather than StringOps.
         */
        @JvmStatic
        fun trim(sequence: CharSequence): CharSequence {
            return CharSequenceOps.trim(sequence)
        }

        @JvmStatic
        fun replace(
            text: String?,
            oldValue: String?,
            newValue: String?,
            ignoreCase: Boolean,
            mask: Int,
            marker: Any?
        ): String? {
            return StringOps.replace(text, oldValue, newValue, ignoreCase, mask, marker)
        }

        /**
         * Calls StringsBase.take explicitly, although StringUtils2 itself extends StringsBase.
         */
        @JvmStatic
        fun take(text: String, n: Int): String {
            return StringsBase.take(text, n)
        }

        /**
         * Of the four startsWith overloads, these first two take non-null Strings without mask and
         * marker; the two after them accept nulls and forward both.
         */
        @JvmStatic
        fun startsWith(text: String, prefix: String, startIndex: Int, ignoreCase: Boolean): Boolean {
            return StringOps.startsWith(text, prefix, startIndex, ignoreCase)
        }

        @JvmStatic
        fun startsWith(text: String, prefix: String, ignoreCase: Boolean): Boolean {
            return StringOps.startsWith(text, prefix, ignoreCase)
        }

        @JvmStatic
        fun startsWith(
            text: String?,
            prefix: String?,
            startIndex: Int,
            ignoreCase: Boolean,
            mask: Int,
            marker: Any?
        ): Boolean {
            return StringOps.startsWith(text, prefix, startIndex, ignoreCase, mask, marker)
        }

        @JvmStatic
        fun startsWith(text: String?, prefix: String?, ignoreCase: Boolean, mask: Int, marker: Any?): Boolean {
            return StringOps.startsWith(text, prefix, ignoreCase, mask, marker)
        }
    }
}
