/*
 * Internal open subclass of ThrowableHelperBase that adds no members.
 */
package com.tortetia.litegames

internal open class ThrowableHelperChild : ThrowableHelperBase()
