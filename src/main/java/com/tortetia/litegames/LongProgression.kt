/*
 * An iterable arithmetic sequence of Long values from first towards last, moving by step. The
 * constructor rejects unusable steps, and the last element is computed once, up front, as the
 * final value the step actually reaches without passing endInclusive. Iteration is then handed to
 * LongProgressionIterator using first, last and step.
 */
package com.tortetia.litegames

/**
 * A progression of values of type `Long`.
 */
open class LongProgression(start: Long, endInclusive: Long, private val step: Long) : Iterable<Long>, MarkerInterface {
    init {
        if (step == 0L) throw IllegalArgumentException("Step must be non-zero.")
        // Long.MIN_VALUE is rejected because progressionLastElement negates a negative step, and
        // -Long.MIN_VALUE overflows back to itself.
        if (step == Long.MIN_VALUE) throw IllegalArgumentException("Step must be greater than Long.MIN_VALUE to avoid overflow on negation.")
    }

    /**
     * The first element in the progression.
     */
    public val first: Long = start

    /**
     * The last element in the progression.
     */
    public val last: Long = progressionLastElement(start, endInclusive, step)

    /**
     * Non-negative remainder for positive b: for example, a = -7 and b = 3 gives -7 % 3 = -1,
     * which becomes -1 + 3 = 2.
     */
    private fun floorModOf(a: Long, b: Long): Long {
        val m = a % b
        return if (m >= 0) m else m + b
    }

    /**
     * Example with step 3, start 1, end 9: floorMod(9,3)=0 and floorMod(1,3)=1, so the difference
     * is -1, which floors to 2, and the result is 9 - 2 = 7 (sequence 1, 4, 7).
     */
    private fun progressionLastElement(start: Long, end: Long, step: Long): Long {
        if (step > 0) {
            // When start is already at or past end, end is returned as is, and the iterator
            // decides from first and last whether anything is produced.
            if (start >= end) return end
            return end - floorModOf(floorModOf(end, step) - floorModOf(start, step), step)
        }
        if (start <= end) return end
        // Mirror case for a negative step: start 10, end 1, step -3 gives floorMod(10,3)=1 and
        // floorMod(1,3)=1, so the difference is 0 and the result is 1 (sequence 10, 7, 4, 1).
        return end + floorModOf(floorModOf(start, -step) - floorModOf(end, -step), -step)
    }

    override fun iterator(): AbstractLongIterator = LongProgressionIterator(first, last, step)

    companion object
}
