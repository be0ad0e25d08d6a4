/*
 * Turns touch gestures on the player view into seeking, volume changes and brightness changes.
 * initView makes a GestureDetector the view's touch listener. onDown saves the starting volume and
 * brightness and resets the mode flags. The first onScroll of a press fixes one mode, and later
 * scrolls pass the total finger offset to adjustPosition, adjustVolume or adjustBrightness. Volume
 * and brightness are applied on every scroll step, but a seek is only stored; onTouchEvent carries
 * it out when the finger lifts or the gesture is cancelled, and a GestureListener, if set, gets
 * start, progress and end calls.
 */
package com.huawei.appgallery.videokit.impl.controller

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.media.AudioManager
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import com.huawei.appgallery.videokit.impl.util.PermissionSettings
import com.tortetia.litegames.VideoKitProvider

/**
 * 手势控制器
 *
 * @see BaseVideoController
 */
@Suppress("UnusedPrivateMember")
abstract class GestureVideoController @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    BaseVideoController(context, attr, defStyleAttr), GestureDetector.OnGestureListener,
    GestureDetector.OnDoubleTapListener, View.OnTouchListener {
    /**
     * Created in initView and null until then; while it is null onTouch returns false and no
     * gesture is handled.
     */
    private var gestureDetector: GestureDetector? = null

    private var audioManager: AudioManager? = null

    /**
     * 手势开始时播放器的音量
     */
    private var startVolume: Int = 0

    /**
     * 实现快进/快退的效果
     */
    private var seekTargetPosition: Int = 0

    /**
     * 由于onDown/onDoubleTap/onSingleTapUp不能获取到moveEvent，所以对其进行初始化
     */
    protected var mIsFirstTouch: Boolean = false

    /**
     * 是否更改播放进度
     */
    protected var mIsChangePosition: Boolean = false

    /**
     * 是否更改亮度
     */
    protected var mIsChangeBrightness: Boolean = false

    /**
     * 是否更改音量
     */
    protected var mIsChangeVolume: Boolean = false

    /**
     * Optional; onTouchEvent only ends the gesture and applies a stored seek when this is set.
     */
    protected var mGestureListener: GestureListener? = null

    /**
     * 是否为小窗口模式
     */
    protected var mIsPipScreen = false

    /**
     * 是否开启手势快进/快退等功能
     */
    protected var mIsGestureEnabled = false

    /**
     * 起始亮度
     */
    private var startBrightness = 0f

    /** 是否有待执行的手势跳转 */
    private var seekPending = false

    /**
     * 滑动改变播放进度
     */
    protected fun adjustPosition(percentX: Float) {
        // percentX is start x minus current x, so negating it makes a drag to the right positive
        // and a drag to the left negative.
        val deltaX = -percentX
        val seekTimePerWidth = measuredWidth
        // A null mediaPlayer gives the text "null", which toInt cannot parse, so the catch branch
        // runs and no seek is stored.
        try {
            val duration = mediaPlayer?.getCurrentPosition().toString().toInt()
            val currentPosition = mediaPlayer?.getDuration().toString().toInt()
            // The offset is scaled by the view width, so a drag across the whole width moves by
            // the full value read into duration; the result is then clamped to 0..duration.
            var newPosition =
                (deltaX / seekTimePerWidth.toFloat() * duration + currentPosition).toInt()
            if (newPosition > duration) {
                newPosition = duration
            }
            if (newPosition < 0) {
                newPosition = 0
            }
            mGestureListener?.onSeekProgress(newPosition, currentPosition, duration)
            // Only stored here; the seek itself runs once, in onTouchEvent, when the finger lifts.
            seekTargetPosition = newPosition
            seekPending = true
        } catch (e: NumberFormatException) {
            VideoKitProvider.instance.i("GestureController", "NumberFormatException")
        }
    }

    /**
     * 滑动改变声音大小
     */
    protected fun adjustVolume(percent: Float) {
        // Without an AudioManager maxVolume is 0, so the target clamps to 0 and the reported
        // percent is 0.
        val maxVolume = audioManager?.getStreamMaxVolume(AudioManager.STREAM_MUSIC) ?: 0
        // The offset counts from the press start, not per step. With height 1000 px, maxVolume 15
        // and startVolume 5, a 250 px upward drag gives 5 + 250 * 2 / 1000 * 15 = 12.5, which is
        // set as 12 and reported as 83 percent.
        val originalVolume =
            startVolume + percent * VOLUME_MULTIPLE / measuredHeight * maxVolume
        val targetVolume = if (originalVolume > maxVolume) {
            maxVolume.toFloat()
        } else {
            originalVolume.coerceAtLeast(0f)
        }
        // 通知手势状态：音量降低 9，音量升高 8
        notifyStateChanged(5, if (targetVolume < startVolume) {
            9
        } else 8
        )
        val volumePercent = if (maxVolume != 0) {
            (targetVolume / maxVolume * 100).toInt()
        } else {
            0
        }
        audioManager?.setStreamVolume(AudioManager.STREAM_MUSIC, targetVolume.toInt(), 0)
        mGestureListener?.onVolumeChanged(volumePercent)
    }

    companion object {
        private const val VOLUME_MULTIPLE = 2
    }

    /**
     * 滑动改变亮度
     */
    protected fun adjustBrightness(percent: Float) {
        // Window brightness needs an Activity; with any other context the gesture changes nothing.
        val activity = if (mContext is Activity) {
            (mContext as Activity)
        } else {
            return
        }
        val window = activity.window
        val adjustBrightness = window.attributes
        // 亮度为 -1 表示未单独设置窗口亮度，此时从中间值开始调节
        if (startBrightness == -1f) {
            startBrightness = 0.5f
        }
        // A drag of half the view height spans the whole 0..1 range: from 0.5, a 250 px upward
        // drag on a 1000 px view gives 0.5 + 500 / 1000 = 1.0.
        val originalBrightness = (percent * 2 / measuredHeight * 1f + startBrightness)
        val newBrightness = when {
            originalBrightness < 0 -> 0f
            originalBrightness > 1.0f -> 1.0f
            else -> originalBrightness
        }
        // 通知手势状态：亮度降低 11，亮度升高 10
        notifyStateChanged(5, if (newBrightness < startBrightness) {
            11
        } else 10)
        val newBrightnessPercent = (newBrightness * 100).toInt()
        // The change only takes effect once the attributes are written back to the window, and it
        // applies to this window alone.
        adjustBrightness.screenBrightness = newBrightness
        window.attributes = adjustBrightness
        mGestureListener?.onBrightnessChanged(newBrightnessPercent)
    }

    override fun initView() {
        super.initView()
        // Without a context no detector or audio manager is created, and touches go unhandled.
        val context = mContext ?: return
        audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        gestureDetector = GestureDetector(context, this)
        setOnTouchListener(this)
    }

    /**
     * While paused the double tap is consumed and does nothing; otherwise handleBackPress runs
     * unless in small-window mode or locked.
     */
    override fun onDoubleTap(e: MotionEvent): Boolean {
        if (isPaused()) {
            VideoKitProvider.instance.i("GestureController", "isCompleted not support pause")
            return true
        }
        VideoKitProvider.instance.i("GestureController", "onDoubleTap")
        if (!mIsPipScreen && !mIsLocked) {
            handleBackPress()
        }
        return true
    }

    override fun onDoubleTapEvent(e: MotionEvent): Boolean {
        return false
    }

    override fun onDown(e: MotionEvent): Boolean {
        // onScroll repeats these checks, so a press refused here never adjusts anything.
        if (!mIsGestureEnabled || PermissionSettings.shouldIgnoreTouch(mContext, e)) {
            return false
        }
        // Saved once per press: later offsets are added to these starting values, not to the
        // values from the previous scroll step.
        startVolume = audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC) ?: 0
        startBrightness = if (mContext is Activity) {
            (mContext as Activity).window.attributes.screenBrightness
        } else {
            0f
        }
        // Re-arms mode selection, so each press can choose a different adjustment.
        mIsFirstTouch = true
        mIsChangePosition = false
        mIsChangeBrightness = false
        mIsChangeVolume = false
        return true
    }

    override fun onFling(
        e1: MotionEvent?,
        e2: MotionEvent,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        return false
    }

    override fun onLongPress(e: MotionEvent) {
    }

    override fun onScroll(
        e1: MotionEvent?,
        e2: MotionEvent,
        distanceX: Float,
        distanceY: Float
    ): Boolean {
        if (e1 == null || !mIsGestureEnabled || PermissionSettings.shouldIgnoreTouch(mContext, e1)) {
            return false
        }
        if (!isMediaActive() || mIsLocked) {
            return false
        }
        // 手指滑动的位移
        val percentX = e1.x - e2.x
        val percentY = e1.y - e2.y
        // In small-window mode scrolls are consumed but adjust nothing.
        if (mIsPipScreen) {
            return true
        }
        if (mIsFirstTouch) {
            // The mode is fixed by the first scroll step only and holds until the next press. A
            // mostly horizontal step seeks; otherwise the right half of the view adjusts volume
            // and the left half brightness.
            mIsChangePosition = Math.abs(distanceX) >= Math.abs(distanceY)
            if (!mIsChangePosition) {
                if (e2.x > width / 2) {
                    mIsChangeVolume = true
                } else {
                    mIsChangeBrightness = true
                }
            }
            mGestureListener?.onGestureStart()
            mIsFirstTouch = false
        }

        if (mIsChangePosition) {
            adjustPosition(percentX)
        } else if (mIsChangeBrightness) {
            adjustBrightness(percentY)
        } else if (mIsChangeVolume) {
            adjustVolume(percentY)
        }
        return true
    }

    override fun onShowPress(e: MotionEvent) {
    }

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        return true
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        return false
    }

    /**
     * Every touch goes to the GestureDetector, which calls back onDown, onScroll, onDoubleTap and
     * the other handlers.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val detector = gestureDetector ?: return false
        return detector.onTouchEvent(event)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Lift or cancel ends the gesture and applies the stored seek once; if isPrepared is true,
        // onPlayRequest is sent before the progress update and seek.
        if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            mGestureListener?.let {
                it.onGestureEnd()
                if (seekPending) {
                    if (isPrepared()) {
                        videoEventListener?.onPlayRequest()
                    }
                    onProgressUpdate()
                    mediaPlayer?.seekTo(seekTargetPosition.toLong())
                    // Cleared so later taps do not repeat the seek.
                    seekPending = false
                }
            }
        }
        return super.onTouchEvent(event)
    }

    fun setGestureListener(gestureListener: GestureListener) {
        this.mGestureListener = gestureListener
    }

    interface GestureListener {
        fun onGestureStart()

        fun onGestureEnd()

        fun onSeekProgress(target: Int, origin: Int, total: Int)

        fun onBrightnessChanged(percent: Int)

        fun onVolumeChanged(percent: Int)
    }
}
