/*
 * Holds a closed double interval with value equality: all empty intervals are equal and hash to
 * -1. Bounds are private and stay 0.0.
 */
package com.tortetia.litegames

private class DoubleRange {

    private var start = 0.0
    private var endInclusive = 0.0

    /**
     * The negated comparison also treats NaN bounds as empty.
     */
    fun isEmpty(): Boolean = !(start <= endInclusive)

    override fun equals(other: Any?) = other is DoubleRange &&
            (isEmpty() && other.isEmpty() ||
                    this.start == other.start && this.endInclusive == other.endInclusive)

    override fun hashCode() = if (isEmpty()) -1 else 31 * start.hashCode() + endInclusive.hashCode()

    override fun toString() = "$start..$endInclusive" }
