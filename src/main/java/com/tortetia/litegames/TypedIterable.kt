package com.tortetia.litegames

/**
 * A source of elements that can be iterated.
 */
interface TypedIterable<T> {
    /**
     * @return iterator over the elements.
     */
    operator fun iterator(): Iterator<T>
}
