/*
 * Declares a generic marker interface that has no members.
 */
package com.tortetia.litegames

interface TypedMarker<T>
