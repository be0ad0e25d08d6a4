/*
 * Maps a sign state to an action: proceed or retry, each with an optional Runnable, or do nothing.
 */
package com.tortetia.litegames

interface SignStateHandler {
    fun resolveAction(state: SignState): SignStateAction

    enum class SignState {
        SIGNED, UPGRADED, NOT_SIGNED, CHILD_GROW_UP
    }

    /**
     * The private constructor means only the three nested types can be actions.
     */
    abstract class SignStateAction private constructor() {
        class ProceedAction(val runnable: Runnable? = null) : SignStateAction()
        class RetryAction(val runnable: Runnable? = null) : SignStateAction()
        object NoopAction : SignStateAction()
    }

    companion object {
        /**
         * Fallback handler that returns a ProceedAction with no Runnable for every state.
         */
        val default: SignStateHandler = object : SignStateHandler {
            override fun resolveAction(result: SignState): SignStateAction {
                return SignStateAction.ProceedAction()
            }
        }
    }
}
