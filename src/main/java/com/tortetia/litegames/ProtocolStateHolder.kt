/*
 * Keeps one lazily created State per game id in two separate maps, primary and secondary. Each
 * State is one flag that starts true, is changed by setChecked and is reset by enable.
 */
package com.tortetia.litegames

object ProtocolStateHolder {
    @JvmField
    val instance = this

    private val primaryStates = LinkedHashMap<Int, State>()
    private val secondaryStates = LinkedHashMap<Int, State>()

    fun getPrimaryState(gameId: Int): State = primaryStates.getOrPut(gameId) { State() }

    fun getSecondaryState(gameId: Int): State = secondaryStates.getOrPut(gameId) { State() }

    class State {
        companion object

        private var enabled = true

        fun isEnabled() = enabled

        fun isChecked() = enabled

        fun setChecked(enabled: Boolean) { this.enabled = enabled }

        fun enable() { enabled = true }
    }
}
