/*
 * Empty internal open class with no members and no supertype beyond Any.
 */
package com.tortetia.litegames

internal open class ThrowableHelperUtil
