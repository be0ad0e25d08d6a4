/*
 * Exposes SequenceFunctionsBase's sequence operations as static methods for Java callers. Each
 * method passes its arguments to the base unchanged. @JvmStatic lets Java call them as
 * SequenceFunctions.take(...) instead of going through Companion.
 */
package com.tortetia.litegames

import java.io.IOException

class SequenceFunctions : SequenceFunctionsBase() {

    companion object {
        @JvmStatic
        fun <T> asIterable(sequence: TypedIterable<out T>): Iterable<T> =
            SequenceFunctionsBase.asIterable(sequence)

        @JvmStatic
        fun <T> take(sequence: TypedIterable<out T>, count: Int): TypedIterable<T> =
            SequenceFunctionsBase.take(sequence, count)

        @JvmStatic
        @Throws(IOException::class)
        fun joinToString(
            sequence: TypedIterable<*>?,
            separator: CharSequence?,
            prefix: CharSequence?,
            postfix: CharSequence?,
            limit: Int,
            truncated: CharSequence?,
            transform: Function1<*, *>?,
            defaultMask: Int,
            marker: Any?
        ): String = SequenceFunctionsBase.joinToString(
            sequence, separator, prefix, postfix, limit, truncated, transform, defaultMask, marker
        )

        @JvmStatic
        fun <T, R> map(sequence: TypedIterable<out T>, transform: Function1<in T, out R>): TypedIterable<R> =
            SequenceFunctionsBase.map(sequence, transform)

        @JvmStatic
        fun <T> toList(sequence: TypedIterable<out T>): List<T> =
            SequenceFunctionsBase.toList(sequence)
    }
}
