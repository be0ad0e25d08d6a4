/*
 * Internal open subclass of CollectionAddUtils with no members of its own;
 * LegacyThrowableHelperChild extends it.
 */
package com.tortetia.litegames

internal open class LegacyThrowableHelperBase : CollectionAddUtils()
