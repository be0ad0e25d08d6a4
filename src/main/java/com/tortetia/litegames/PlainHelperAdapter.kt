/*
 * Open subclass of SvgoHelper that adds no members of its own.
 */
package com.tortetia.litegames

internal open class PlainHelperAdapter : SvgoHelper() {
}
