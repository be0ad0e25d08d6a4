/*
 * A progression of chars from a start to a computed last element with a non-zero step, iterated
 * through CharProgression2; the Suppress annotation lets it call the internal
 * getProgressionLastElement.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.tortetia.litegames

import kotlin.internal.getProgressionLastElement

public open class CharProgression
public constructor(
    start: Char,
    endInclusive: Char,
    step: Int
) : Iterable<Char> {
    init {
        if (step == 0) throw IllegalArgumentException("Step must be non-zero.")
        if (step == Int.MIN_VALUE) throw IllegalArgumentException("Step must be greater than Int.MIN_VALUE to avoid overflow on negation.")
    }

    /**
     * The first element in the progression.
     */
    public val first: Char = start

    /**
     * The last element in the progression.
     */
    public val last: Char = getProgressionLastElement(start.toInt(), endInclusive.toInt(), step).toChar()

    /**
     * The step of the progression.
     */
    public val step: Int = step

    // last is the final value actually reached, e.g. 'a' to 'e' with step 3 gives 'a' and 'd', so
    // iteration stops at 'd'.
    override fun iterator(): Iterator<Char> = CharProgression2(first, last, step)


    companion object
}
