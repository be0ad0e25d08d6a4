/*
 * A ScrollView that reports three scroll states to one listener: 0 when still, 1 while a finger
 * drags it, 2 while it keeps moving after release. Touch callbacks keep the touching flag current,
 * and onScrollChanged uses that flag to choose state 1 or 2. Once no finger is down, a delayed
 * handler message samples scrollY every 100 ms and reports state 0 when two samples in a row
 * match. The listener hears only real changes, never a repeat of the current state.
 */
package com.huawei.appgallery.foundation.ui.framework.widget

import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ScrollView
import java.lang.ref.WeakReference

/**
 * 可监听滚动状态变化的 ScrollView
 *
 */
class ObservableScrollView : ScrollView {
    private var touching = false
    // 0：静止，1：手指拖动滚动，2：松手后惯性滚动
    private var scrollState = 0
    /**
     * The handler reaches the view only through a WeakReference, so a delayed message that arrives
     * after the view is collected does nothing.
     */
    private val stateHandler: StateChangeHandler = StateChangeHandler(WeakReference(this))
    private var scrollStateListener: OnScrollStateListener? = null

    interface OnScrollStateListener {
        fun onScrollStateChanged(view: ObservableScrollView, scrollState: Int)
    }

    private class StateChangeHandler(private val scrollViewRef: WeakReference<ObservableScrollView>) : Handler() {
        /**
         * Int.MIN_VALUE stands for "no sample yet", so the first check after a reset records the
         * position and schedules another check.
         */
        private var lastScrollY = Int.MIN_VALUE
        override fun handleMessage(msg: Message) {
            val scrollView = scrollViewRef.get() ?: return
            if (msg.what == MSG_CHECK_STATE) {
                val currentScrollY = scrollView.scrollY
                // For example, a check at scrollY 300 stores 300, and if the next check 100 ms
                // later sees 300 with no finger down, the state becomes 0.
                if (!scrollView.touching && lastScrollY == currentScrollY) {
                    lastScrollY = Int.MIN_VALUE
                    scrollView.setScrollState(0)
                } else {
                    lastScrollY = currentScrollY
                    scrollView.scheduleIdleCheck()
                }
            }
        }

        companion object {
            private const val MSG_CHECK_STATE = 1
        }
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private fun scheduleIdleCheck() {
        // Dropping the pending message keeps at most one check queued, and each call pushes that
        // check back another 100 ms.
        stateHandler.removeMessages(STATE_HANDLER_ACTION)
        stateHandler.sendEmptyMessageDelayed(STATE_HANDLER_ACTION, 100)
    }

    private fun setScrollState(scrollState: Int) {
        // onScrollChanged calls this for every scroll step, so this early return keeps the
        // listener from hearing the same state again and again.
        if (this.scrollState == scrollState) return
        this.scrollState = scrollState
        scrollStateListener?.onScrollStateChanged(view = this, scrollState = scrollState)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Intercept sees ACTION_DOWN, ACTION_UP and ACTION_CANCEL even when a child consumes the gesture.
        if (ev.action == MotionEvent.ACTION_DOWN) touching = true
        if (ev.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_CANCEL) {
            touching = false
            // This starts the idle check even when release caused no scroll; if the state is
            // already 0, setScrollState(0) changes nothing.
            scheduleIdleCheck()
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        if (touching) {
            setScrollState(scrollState = 1)
        } else {
            setScrollState(scrollState = 2)
            // With no finger down, each scroll step restarts the 100 ms idle check, so state 0
            // comes only after movement stops.
            scheduleIdleCheck()
        }
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Once this ScrollView intercepts a gesture, later events go here instead of
                // onInterceptTouchEvent, so release must also clear the flag here.
                touching = false
                scheduleIdleCheck()
            }
        }
        return super.onTouchEvent(ev)
    }

    /**
     * Passing null removes the listener, and state changes are then tracked without notice.
     */
    fun setScrollStateListener(listener: OnScrollStateListener?) {
        scrollStateListener = listener
    }

    companion object {
        private const val STATE_HANDLER_ACTION = 1
    }
}
