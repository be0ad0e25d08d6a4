/*
 * Extends SequenceBase without adding members, so it behaves exactly like SequenceBase.
 */
package com.tortetia.litegames

internal open class SequenceBaseImpl : SequenceBase() {


}
