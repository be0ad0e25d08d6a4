/*
 * A Main dispatcher that cannot run anything: dispatch and isDispatchNeeded both call fail, and
 * immediate returns this same object.
 */
package com.tortetia.litegames

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.d0

private class MainDispatcherFailure(private val cause: Throwable?, private val hint: String?) : MainCoroutineDispatcher(), d0 {
    /**
     * With no cause, it first calls throwMissingMainDispatcherException. Otherwise it throws
     * IllegalStateException carrying the cause, with the hint appended after a period when
     * present.
     */
    private fun fail(): Nothing {
        if (cause == null) {
            throwMissingMainDispatcherException()
        }
        val suffix = if (hint != null) ". $hint" else ""
        throw IllegalStateException("Module with the Main dispatcher had failed to initialize$suffix", cause)
    }

    override val immediate: MainCoroutineDispatcher get() = this
    override fun dispatch(context: CoroutineContext, block: Runnable) = fail()
    override fun isDispatchNeeded(context: CoroutineContext): Boolean = fail()
    override fun toString() = "Dispatchers.Main[missing" + (if (cause != null) ", cause=$cause" else "") + "]"
}
