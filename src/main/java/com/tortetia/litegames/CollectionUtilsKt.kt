package com.tortetia.litegames

// Returns the array itself only when allowed and it is already a plain Object[]; otherwise copies it into one.
internal fun <T> toObjectArray(array: Array<T>, keepIfObjectArray: Boolean): Array<out Any?> {
    // This compares the exact class, so a subtype array such as String[] is copied and can then
    // hold any element.
    return if (keepIfObjectArray && array.javaClass == Array<Any?>::class.java) array
    else java.util.Arrays.copyOf(array, array.size, Array<Any?>::class.java)
}

/**
 * The returned list is fixed at one element and cannot be modified.
 */
internal fun <T> singletonListOf(element: T): List<T> = java.util.Collections.singletonList(element)
