/*
 * An empty, open internal class that other classes can extend; SequenceBaseImpl extends it.
 */
package com.tortetia.litegames

internal open class SequenceBase
