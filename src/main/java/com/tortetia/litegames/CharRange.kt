package com.tortetia.litegames

/**
 * A range of characters.
 */
internal class CharRange(val start: Char, val endInclusive: Char) : CharProgression(start, endInclusive, 1) {
    /**
     * All empty ranges are equal whatever their bounds, which is why they share hashCode -1.
     */
    override fun equals(other: Any?): Boolean {
        return other is CharRange && (isEmpty() && other.isEmpty() ||
                start == other.start && endInclusive == other.endInclusive)
    }

    override fun hashCode(): Int {
        return if (isEmpty()) -1 else (31 * start.toInt() + endInclusive.toInt())
    }

    override fun toString(): String = "$start..$endInclusive"

    /**
     * Checks if the range is empty.
     *
     * The range is empty if its start value is greater than the end value.
     */
    fun isEmpty(): Boolean = start > endInclusive

    /**
     * EMPTY has start 1 above end 0, so isEmpty is true.
     */
    companion object {
        /** An empty range of values of type Char. */
        val EMPTY = CharRange(1.toChar(), 0.toChar())
    }
}
