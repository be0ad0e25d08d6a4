/*
 * Lazily maps a TypedIterable through transformer: each iterator wraps a new source iterator and
 * transforms elements only as next is called.
 */
package com.tortetia.litegames

internal class TransformingSequence<T, R> (
    private val sequence: TypedIterable<T>,
    private val transformer: Function1<T, R>
) : TypedIterable<R> {



    override fun iterator(): Iterator<R> = object : Iterator<R> {
        private val source = sequence.iterator()
        override fun hasNext() = source.hasNext()
        override fun next() = transformer.invoke(source.next())
    }

}
