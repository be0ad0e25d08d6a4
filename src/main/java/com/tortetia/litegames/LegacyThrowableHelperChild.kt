/*
 * Internal open subclass of LegacyThrowableHelperBase that adds no members.
 */
package com.tortetia.litegames

internal open class LegacyThrowableHelperChild : LegacyThrowableHelperBase()
