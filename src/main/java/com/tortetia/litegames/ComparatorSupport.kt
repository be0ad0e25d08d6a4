/*
 * An open internal subclass of ComparatorSupportBase with no members of its own.
 */
package com.tortetia.litegames

internal open class ComparatorSupport : ComparatorSupportBase()
