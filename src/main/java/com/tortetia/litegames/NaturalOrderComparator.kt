/*
 * Orders values by their own compareTo. reversed() returns the shared ReverseOrderComparator
 * rather than a new wrapper.
 */
package com.tortetia.litegames

import java.util.Comparator

internal object NaturalOrderComparator : Comparator<Comparable<Any?>> {
    override fun compare(a: Comparable<Any?>, b:  Comparable<Any?>): Int = a.compareTo(b)
    override fun reversed(): Comparator<Comparable<Any?>> = ReverseOrderComparator
}
