/*
 * An empty internal marker interface; @PublishedApi lets public inline functions in this module
 * refer to it.
 */
package com.tortetia.litegames

@PublishedApi
internal interface MarkerInterface
