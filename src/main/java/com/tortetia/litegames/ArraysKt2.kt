/*
 * An open internal subclass of SetBuilders that adds no members of its own.
 */
package com.tortetia.litegames

internal open class ArraysKt2 : SetBuilders()
