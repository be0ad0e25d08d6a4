/*
 * Array extension functions that each forward their receiver and arguments unchanged to a static
 * helper in ArrayJvmFunctions or ArrayFunctions. Because every function is inline, the helper call
 * is placed directly at each call site. Where index parameters have defaults, they cover the whole
 * array, from 0 to size.
 */
package com.tortetia.litegames

inline fun <T> Array<out T>.asList(): List<T> {
    return ArrayJvmFunctions.asList(this)
}

@SinceKotlin("1.3")
inline fun ByteArray.copyInto(
    destination: ByteArray,
    destinationOffset: Int = 0,
    startIndex: Int = 0,
    endIndex: Int = size
): ByteArray = ArrayJvmFunctions.copyInto(this, destination, destinationOffset, startIndex, endIndex)

@PublishedApi
@SinceKotlin("1.3")
@JvmName("copyOfRange")
internal inline fun ByteArray.copyOfRange(fromIndex: Int, toIndex: Int): ByteArray {
    return ArrayJvmFunctions.copyOfRange(this, fromIndex, toIndex)
}

@PublishedApi
@SinceKotlin("1.3")
@JvmName("copyOfRange")
internal inline fun <T> Array<out T>.copyOfRange(fromIndex: Int, toIndex: Int): Array<out T> {
    return ArrayJvmFunctions.copyOfRange(this, fromIndex, toIndex)
}

inline fun <T> Array<out T>.fill(element: T, fromIndex: Int = 0, toIndex: Int = size) {
    ArrayJvmFunctions.fill(this, element, fromIndex, toIndex)
}

inline fun IntArray.fill(element: Int, fromIndex: Int = 0, toIndex: Int = size): Unit {
    ArrayJvmFunctions.fill(this, element, fromIndex, toIndex)
}

inline fun <T> Array<out T>.firstOrNull(): T? {
    return ArrayFunctions.firstOrNull(this)
}

inline fun <T> Array<out T>.lastIndex(): Int {
    return ArrayFunctions.lastIndex(this)
}

inline fun CharArray.single(): Char {
    return ArrayFunctions.single(this)
}

inline fun <T> Array<T>.singleOrNull(): T? {
    return ArrayFunctions.singleOrNull(this)
}

inline fun <T> Array<out T>.toList(): List<T> {
    return ArrayFunctions.toList(this)
}

inline fun <T> Array<out T>.toMutableList(): MutableList<T> {
    return ArrayFunctions.toMutableList(this)
}
