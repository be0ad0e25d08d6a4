/*
 * Iterates chars from first by step, ending after a value equal to last; when empty, next starts
 * at last and hasNext is false.
 */
package com.tortetia.litegames

import java.util.NoSuchElementException

internal class CharProgression2 (
    first: Char,
    last: Char,
    private val step: Int
) : CharIterator() {
    private val last = last.toInt()

    private var hasNextElement = if (step > 0) first <= last else first >= last

    private var next = if (hasNextElement) first.toInt() else this.last

    override fun hasNext(): Boolean = hasNextElement

    override fun nextChar(): Char {
        val value = next
        if (value == last) {
            // A call after last was returned, or on an empty progression, throws here.
            if (!hasNextElement) throw NoSuchElementException()
            hasNextElement = false
        }
        else {
            next += step
        }
        return value.toChar()
    }
}
