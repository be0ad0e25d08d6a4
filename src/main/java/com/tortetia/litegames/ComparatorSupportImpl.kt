/*
 * An open internal subclass of PlainHelperAdapter that adds no members and inherits all its
 * behaviour.
 */
package com.tortetia.litegames

internal open class ComparatorSupportImpl : PlainHelperAdapter() {


}
