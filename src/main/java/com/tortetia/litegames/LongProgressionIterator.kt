/*
 * Walks a Long progression from first toward last by step, ending right after the value equal to
 * last is returned, so last must be reachable from first in whole steps.
 */
package com.tortetia.litegames

import java.util.NoSuchElementException

class LongProgressionIterator(first: Long, last: Long, step: Long) : LongValueIterator() {
    private val finalElement: Long
    private var hasNext: Boolean
    private val step: Long
    private var next: Long

    init {
        this.step = step
        finalElement = last
        // For an empty range such as first 5, last 3, step 1, hasNext starts false and next is set
        // to last.
        hasNext = if (step > 0) first <= last else first >= last
        next = if (hasNext) first else finalElement
    }

    override fun hasNext(): Boolean = hasNext

    override fun nextLong(): Long {
        val value = next
        if (value == finalElement) {
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        } else {
            next += step
        }
        return value
    }
}
