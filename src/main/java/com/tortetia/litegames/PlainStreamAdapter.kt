/*
 * Open subclass of BaseStreamAdapter that adds no members of its own.
 */
package com.tortetia.litegames

internal open class PlainStreamAdapter : BaseStreamAdapter() {
}
