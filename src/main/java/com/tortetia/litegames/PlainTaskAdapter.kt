/*
 * Open subclass of ZokuAdapter that adds no members of its own.
 */
package com.tortetia.litegames

internal open class PlainTaskAdapter : ZokuAdapter() {
}
