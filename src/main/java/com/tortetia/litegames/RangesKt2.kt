package com.tortetia.litegames

/**
 * Returns the larger of two values.
 */
public fun max(a: Int, b: Int): Int {
    return if (a >= b) a else b
}

/**
 * Returns the larger of two values.
 */
@JvmName("maxLong")
public fun max(a: Long, b: Long): Long {
    return if (a >= b) a else b
}

/**
 * Returns the smaller of two values.
 */
public fun min(a: Int, b: Int): Int {
    return if (a <= b) a else b
}

/**
 * Ensures that this value lies between [minimumValue] and [maximumValue].
 *
 * @return this value if it's in the range, or [minimumValue] if this value is less than [minimumValue],
 * or [maximumValue] if this value is greater than [maximumValue].
 */
public fun Int.coerceIn(minimumValue: Int, maximumValue: Int): Int {
    // An inverted range is rejected rather than quietly returning one bound.
    if (minimumValue > maximumValue) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
    if (this < minimumValue) return minimumValue
    if (this > maximumValue) return maximumValue
    return this
}

/**
 * Returns a progression from this value down to the specified [to] value with the step -1.
 */
@JvmName("downTo")
infix public fun Int.downTo(to: Int): Progression {
    return Progression.fromClosedRange(this, to, -1)
}

/**
 * Returns a progression that goes over the same range with the given step.
 */
public infix fun Progression.step(step: Int): Progression {
    checkStepIsPositive(step > 0, step)
    // The new step keeps the receiver's direction, e.g. a descending progression stepped by 2
    // moves by -2.
    return Progression.fromClosedRange(first, last, if (this.step > 0) step else -step)
}

/**
 * Returns a range from this value up to but excluding the specified [to] value.
 */
public infix fun Int.until(to: Int): ClosedIntRange {
    // Guards the to - 1 below, which would overflow at Int.MIN_VALUE into Int.MAX_VALUE instead of
    // giving an empty range.
    if (to <= Int.MIN_VALUE) return ClosedIntRange.EMPTY
    // The exclusive end becomes inclusive: 0 until 3 covers 0..2.
    return ClosedIntRange(this, to - 1)
}
