/*
 * Supplies empty implementations of all five Transition.TransitionListener callbacks, so a
 * subclass overrides only the events it needs.
 */
package com.huawei.litegames.service.horizonslidevideo

import android.transition.Transition

/**
 * Open so it can be subclassed; an unextended instance ignores every transition event.
 */
open class TransitionListenerAdapter : Transition.TransitionListener {
    override fun onTransitionStart(transition: Transition?) {
    }

    override fun onTransitionEnd(transition: Transition?) {
    }

    override fun onTransitionCancel(transition: Transition?) {
    }

    override fun onTransitionPause(transition: Transition?) {
    }

    override fun onTransitionResume(transition: Transition?) {
    }
}
