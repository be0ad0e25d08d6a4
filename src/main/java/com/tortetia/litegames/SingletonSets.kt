package com.tortetia.litegames

import java.util.Collections

/**
 * Returns a set containing only the specified object.
 */
public fun <T> singletonSet(element: T): Set<T> = Collections.singleton(element)
