/*
 * Internal open subclass of SequenceBaseImpl with no members of its own; ThrowableHelperChild
 * extends it.
 */
package com.tortetia.litegames

internal open class ThrowableHelperBase : SequenceBaseImpl()
