/*
 * Implements every TransitionListener callback with an empty body, and the class is open so
 * callers can subclass it and override only the callbacks they need.
 */
package com.huawei.litegames.service.horizonslidevideo

import android.transition.Transition

open class NoOpTransitionListener : Transition.TransitionListener {
    override fun onTransitionResume(transition: Transition?) {
    }

    override fun onTransitionPause(transition: Transition?) {
    }

    override fun onTransitionCancel(transition: Transition?) {
    }

    override fun onTransitionStart(transition: Transition?) {
    }

    override fun onTransitionEnd(transition: Transition?) {
    }
}
