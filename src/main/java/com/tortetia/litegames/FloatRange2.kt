/*
 * Represents a float range whose empty instances, whatever their bounds, all compare equal and
 * hash to -1, so equality stays consistent with hashCode.
 */
package com.tortetia.litegames

internal class FloatRange {

    private var min = 0f
    private var max = 0f

    fun isEmpty(): Boolean {
        // Negating <= also treats NaN bounds as empty.
        return !(min <= max)
    }

    override fun equals(other: Any?): Boolean {
        if (other is FloatRange) {
            if (isEmpty() && other.isEmpty()) return true
            return min == other.min && max == other.max
        }
        return false
    }

    override fun hashCode(): Int {
        return if (isEmpty()) {
            -1
        } else {
            31 * min.hashCode() + max.hashCode()
        }
    }

    override fun toString(): String {
        return "$min..$max"
    }
}
