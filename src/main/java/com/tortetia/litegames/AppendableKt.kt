/*
 * Appends one element: a non-null transform wins, CharSequence (null included) and Char go in
 * directly, and anything else goes through toString.
 */
package com.tortetia.litegames

import java.io.IOException

@Throws(IOException::class)
fun <T> Appendable.appendElement(element: T, transform: ((T) -> CharSequence)?) {
    when {
        transform != null -> append(transform(element))
        element is CharSequence? -> append(element)
        element is Char -> append(element)
        else -> append(element.toString())
    }
}
