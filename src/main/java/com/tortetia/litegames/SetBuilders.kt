package com.tortetia.litegames

internal object SetBuilders {

    public inline fun <T> setOf(vararg elements: T): Set<T> = if (elements.size > 0) elements.toSet() else emptySet()

    public inline fun <T> emptySet(): Set<T> = EmptyReadOnlySet

    /**
     * Collapses a set with zero or one element to the shared empty set or a singleton; larger sets
     * are returned as given.
     */
    public fun <T> optimizeReadOnlySet(builder: Set<T>): Set<T> = when (builder.size) {
        0 -> emptySet()
        1 -> singletonSet(builder.iterator().next())
        else -> builder
    }
}
