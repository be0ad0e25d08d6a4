package com.tortetia.litegames

/**
 * 返回一个空的、只读的 [Set]。
 */
public fun <T> emptySet(): Set<T> = SetBuilders.emptySet()

/**
 * 返回一个包含指定元素的只读集合。
 */
public fun <T> setOf(vararg elements: T): Set<T> = SetBuilders.setOf(*elements)
