/*
 * Swaps the compareTo operands to give descending order. reversed() returns
 * NaturalOrderComparator, so reversing twice restores ascending order.
 */
package com.tortetia.litegames

import java.util.Comparator

internal object ReverseOrderComparator : Comparator<Comparable<Any?>> {
    override fun compare(a:  Comparable<Any?>, b: Comparable<Any?>): Int = b.compareTo(a)
    override fun reversed(): Comparator<Comparable<Any?>> = NaturalOrderComparator
}
