/*
 * Top-level collection extensions and builders, each a one-line call into CollectionsBase,
 * CollectionBuildersKt, CollectionUtilsKt, IterablesKt, ListSortingKt or MutableCollectionsKt. No
 * function here keeps state or adds logic, so a function's result, exceptions and empty-input
 * behaviour are those of its target. The `@SinceKotlin` and `@PublishedApi` annotations only mark
 * declarations; they do not change how the call is forwarded.
 */
package com.tortetia.litegames

import kotlin.PublishedApi
import kotlin.SinceKotlin

// Default-arguments form: [defaultsMask] and [marker] are passed through unchanged.
fun <T> Iterable<T>.joinTo(buffer: Appendable, separator: CharSequence, prefix: CharSequence, postfix: CharSequence, limit: Int, truncated: CharSequence, transform: ((T) -> CharSequence)?, defaultsMask: Int, marker: Any?): Appendable = CollectionsBase.joinTo(this, buffer, separator, prefix, postfix, limit, truncated, transform, defaultsMask, marker)

fun <T> List<T>.firstOrNull(): T? = CollectionsBase.firstOrNull(this)

fun <T> List<T>.first(): T = CollectionsBase.first(this)

@SinceKotlin("1.4")
fun <T> Iterable<T>.minWithOrNull(comparator: Comparator<in T>): T? = CollectionsBase.minWithOrNull(this, comparator)

operator fun <T> Collection<T>.plus(element: T): List<T> = CollectionsBase.plus(this, element)

operator fun <T> Collection<T>.plus(elements: Iterable<T>): List<T> = CollectionsBase.plus(this, elements)

/**
 * Kotlin picks the more specific overload by receiver type, so a `List` receiver resolves to the
 * `List<T>.last()` below rather than this `Iterable` version.
 */
fun <T> Iterable<T>.last(): T = CollectionsBase.last(this)

fun <T> Collection<T>.asList(): List<T> = CollectionsBase.asList(this)

fun <T> Iterable<T>.toList(): List<T> = CollectionsBase.toList(this)

fun <T> Iterable<T>.toSet(): Set<T> = CollectionsBase.toSet(this)

/**
 * A call with exactly one argument resolves to this overload and goes to `singletonListOf`. The
 * vararg `listOf` below takes zero or several arguments.
 */
fun <T> listOf(element: T): List<T> = CollectionUtilsKt.singletonListOf(element)

fun <T> List<T>.last(): T = CollectionsBase.last(this)

fun <T> List<T>.lastOrNull(): T? = CollectionsBase.lastOrNull(this)

/**
 * This follows the same default-arguments form as `joinTo`: `defaultsMask` and `marker` reach
 * `CollectionBuildersKt.binarySearch` unchanged.
 */
fun List<*>.binarySearch(element: Comparable<*>?, fromIndex: Int, toIndex: Int, defaultsMask: Int, marker: Any?): Int = CollectionBuildersKt.binarySearch(this, element, fromIndex, toIndex, defaultsMask, marker)

fun <T> emptyList(): List<T> = CollectionBuildersKt.emptyList()

fun <T> List<T>.lastIndex(): Int = CollectionBuildersKt.lastIndex(this)

fun <T> listOf(vararg elements: T): List<T> = CollectionBuildersKt.listOf(*elements)

fun <T> listOfNotNull(vararg elements: T): List<T> = CollectionBuildersKt.listOfNotNull(*elements)

fun <T> mutableListOf(vararg elements: T): List<T> = CollectionBuildersKt.mutableListOf(*elements)

fun <T> List<T>.toOptimizedList(): List<T> = CollectionBuildersKt.toOptimizedList(this)

@PublishedApi
@SinceKotlin("1.3")
internal fun throwIndexOverflow() {
    CollectionBuildersKt.throwIndexOverflow()
}

@PublishedApi
@SinceKotlin("1.3")
internal fun throwCountOverflow() {
    CollectionBuildersKt.throwCountOverflow()
}

/**
 * `default` is handed through, so the target decides what to return for an `Iterable` whose size
 * it cannot read.
 */
@PublishedApi
internal fun <T> Iterable<T>.collectionSizeOrDefault(default: Int): Int = IterablesKt.collectionSizeOrDefault(this, default)

fun <T : Comparable<T>> MutableList<T>.sort() {
    ListSortingKt.sort(this)
}

fun <T> MutableCollection<in T>.addAll(elements: Iterable<T>): Boolean = MutableCollectionsKt.addAll(this, elements)

fun <T> MutableCollection<in T>.addAll(elements: Array<out T>): Boolean = MutableCollectionsKt.addAll(this, elements)

fun <T> Iterable<T>.asSequence(): ElementSequence<T> = CollectionsBase.asSequence(this)

fun <T> Iterable<T>.contains(element: T): Boolean = CollectionsBase.contains(this, element)

fun <T> Iterable<T>.drop(n: Int): List<T> = CollectionsBase.drop(this, n)

fun <T> List<T>.dropLast(n: Int): List<T> = CollectionsBase.dropLast(this, n)

fun <T> List<T>.getOrNull(index: Int): T? = CollectionsBase.getOrNull(this, index)
