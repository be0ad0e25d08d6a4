/*
 * onTouchEvent hands every event to the scale detector and then steps one gesture's state: the
 * active pointer id, the last touch position, the dragging flag and a velocity tracker.
 * ACTION_DOWN resets that state and starts the tracker. Moves go through onMove. ACTION_UP runs
 * onUp before release() clears the state, and ACTION_CANCEL only releases. The listener may be
 * null or replaced at any time; each call to it is skipped while it is null.
 */
package com.huawei.fastapp.album.widget.photoview.gestures

import android.content.Context
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.VelocityTracker
import android.view.ViewConfiguration
import com.huawei.fastapp.album.widget.photoview.Compat

/**
 * Turns touch events into pinch scale, drag and fling calls on its OnGestureListener. A pinch in
 * progress takes the events; otherwise one finger drags once it moves past the touch slop, and
 * lifting it fast enough flings. When the tracked finger lifts, another one carries on the drag.
 */
class FroyoGestureDetector(context: Context?) : GestureDetector {
    private var listener: OnGestureListener? = null

    /**
     * Distance in pixels the finger must move from the down point before a drag starts.
     */
    private val touchSlop: Float

    private val minimumVelocity: Float

    private val scaleDetector: ScaleGestureDetector?

    private var velocityTracker: VelocityTracker? = null

    /**
     * INVALID_POINTER_ID between gestures; onMove then finds no index and reports nothing.
     */
    private var activePointerId = INVALID_POINTER_ID

    /**
     * Position of the active pointer when it was last reported; each drag delta is measured from
     * here.
     */
    private var lastTouchX = 0f

    private var lastTouchY = 0f

    /**
     * Once set, it stays true until the next ACTION_DOWN or release().
     */
    private var dragging = false

    init {
        if (context != null) {
            val configuration = ViewConfiguration.get(context)
            touchSlop = configuration.scaledTouchSlop.toFloat()
            minimumVelocity = configuration.scaledMinimumFlingVelocity.toFloat()
            scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
                override fun onScale(detector: ScaleGestureDetector): Boolean {
                    val scaleFactor = detector.scaleFactor
                    // Returning false leaves the event unhandled, so the detector keeps adding
                    // movement until a usable factor comes.
                    if (scaleFactor.isNaN() || scaleFactor.isInfinite()) {
                        return false
                    }
                    listener?.onScale(scaleFactor, detector.focusX, detector.focusY)
                    return true
                }
            })
        } else {
            // Without a context there is no scale detector: only drags and flings are reported.
            touchSlop = DEFAULT_TOUCH_SLOP
            minimumVelocity = DEFAULT_MIN_VELOCITY
            scaleDetector = null
        }
    }

    override val isScaling: Boolean
        get() = scaleDetector?.isInProgress ?: false

    override val isDragging: Boolean
        get() = dragging

    override fun setOnGestureListener(listener: OnGestureListener?) {
        this.listener = listener
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // Fed first, so isScaling already holds for this event when onMove checks it.
        scaleDetector?.onTouchEvent(ev)
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                activePointerId = ev.getPointerId(0)
                // Recycles a tracker left over if an earlier gesture ended without ACTION_UP or
                // ACTION_CANCEL.
                velocityTracker?.recycle()
                velocityTracker = VelocityTracker.obtain()
                velocityTracker?.addMovement(ev)
                lastTouchX = ev.x
                lastTouchY = ev.y
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> onMove(ev)
            MotionEvent.ACTION_POINTER_UP -> {
                val pointerIndex = Compat.getPointerIndex(ev.action)
                if (ev.getPointerId(pointerIndex) == activePointerId) {
                    // The other finger takes over, and the last position moves to it. Example: A
                    // lifts at (100,100) while B rests at (300,300); without the reset, B's next
                    // move would drag by about 200 pixels.
                    val newIndex = if (pointerIndex == 0) 1 else 0
                    activePointerId = ev.getPointerId(newIndex)
                    lastTouchX = ev.getX(newIndex)
                    lastTouchY = ev.getY(newIndex)
                }
            }
            MotionEvent.ACTION_UP -> {
                onUp(ev)
                // Runs after onUp, which still reads the tracker that release() recycles.
                release()
            }
            MotionEvent.ACTION_CANCEL -> release()
            else -> {}
        }
        // Returns true in every case, so the rest of the gesture keeps coming here.
        return true
    }

    private fun onMove(ev: MotionEvent) {
        val index = ev.findPointerIndex(activePointerId)
        if (index < 0) {
            return
        }
        val x = ev.getX(index)
        val y = ev.getY(index)
        val dx = x - lastTouchX
        val dy = y - lastTouchY
        if (!dragging) {
            // Straight-line distance: dx 6 and dy 8 give 10, which passes the default slop of 8.
            // Until then lastTouchX/Y stay at the down point, so the first onDrag carries the
            // whole distance.
            dragging = Math.sqrt((dx * dx + dy * dy).toDouble()) >= touchSlop
        }
        // A pinch moves the fingers too; those moves scale and do not drag.
        if (dragging && !isScaling) {
            listener?.onDrag(dx, dy)
            lastTouchX = x
            lastTouchY = y
            velocityTracker?.addMovement(ev)
        } else if (isScaling) {
            // Keeps following the finger during a pinch, so a drag after it starts from where the
            // finger is.
            lastTouchX = x
            lastTouchY = y
        }
    }

    private fun onUp(ev: MotionEvent) {
        val tracker = velocityTracker ?: return
        // A tap or a move inside the slop never flings.
        if (!dragging) {
            return
        }
        lastTouchX = ev.x
        lastTouchY = ev.y
        tracker.addMovement(ev)
        // Velocity in pixels per second.
        tracker.computeCurrentVelocity(1000)
        val velocityX = tracker.xVelocity
        val velocityY = tracker.yVelocity
        // Negated, as the listener counts a fling in scroll offsets (as TouchDisporter does).
        if (Math.max(Math.abs(velocityX), Math.abs(velocityY)) >= minimumVelocity) {
            listener?.onFling(lastTouchX, lastTouchY, -velocityX, -velocityY)
        }
    }

    private fun release() {
        activePointerId = INVALID_POINTER_ID
        dragging = false
        velocityTracker?.recycle()
        velocityTracker = null
    }

    companion object {
        private const val INVALID_POINTER_ID = -1

        /**
         * Fallback for a null context, in pixels; the minimum velocity below is in pixels per
         * second.
         */
        private const val DEFAULT_TOUCH_SLOP = 8f

        private const val DEFAULT_MIN_VELOCITY = 50f
    }
}
