package com.huawei.appgallery.videokit.impl.controller

import android.animation.Animator
import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import com.huawei.appgallery.videokit.api.RoundCornerFrameLayout
import com.huawei.appgallery.videokit.api.VideoParams
import com.huawei.appgallery.videokit.impl.eventbus.LiveDataEventBus
import com.huawei.appgallery.videokit.impl.eventbus.StateInfoMessage
import com.huawei.appgallery.videokit.impl.render.VideoRenderer
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil
import com.tortetia.litegames.BasePlayer
import com.tortetia.litegames.R
import java.util.Locale

/**
 * 播放器控制器基类：持有播放器、播放状态（playState）与界面状态（viewState），
 * 由子类提供布局并刷新各自的控件。
 *
 * Play states: -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused, 5 completed,
 * 6 buffering, 7 buffered. View states: 10 normal, 11 full screen.
 */
abstract class BaseVideoController @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The view's own context. Kotlin subclasses reach View's mContext field under this name, so
     * the property keeps no field of its own, which would hide View's and refuse them access.
     */
    val mContext: Context? get() = context

    /** The root view inflated from getLayoutId(). */
    var mControllerView: View? = null

    /**
     * The bottom bar; mShowing tells whether it is shown. Named apart from View's own mBottom
     * field, which Kotlin would resolve first.
     */
    @get:JvmName("getMBottom")
    @set:JvmName("setMBottom")
    var mBottomLayout: View? = null

    var mShowing: Boolean = false

    var mIsLocked: Boolean = false

    var mediaPlayer: BasePlayer? = null

    var videoEventListener: VideoEventListener? = null

    var mUrl: String? = null

    var mediaId: String? = null

    var videoKey: String? = null

    var wifiWLanStr: String? = null

    var mCurrentPlayState: Int = STATE_IDLE

    var mCurrentViewState: Int = VIEW_STATE_NORMAL

    /** 1 muted, 2 unmuted, 0 not known yet. */
    var mCurrentMuteState: Int = 0

    var mEnableFullScreenAnim: Boolean = false

    var mContentView: RoundCornerFrameLayout? = null

    private var viewInitialized = false

    /**
     * Refreshes the progress through getCurrentPosition() and repeats every second while the
     * video plays.
     */
    val mShowProgress: Runnable = object : Runnable {
        override fun run() {
            getCurrentPosition()
            if (isPlaying()) {
                postDelayed(this, PROGRESS_INTERVAL)
            }
        }
    }

    protected abstract fun getLayoutId(): Int

    /**
     * Inflates the layout into this view once, then lets the subclass bind it.
     */
    protected open fun initView() {
        viewInitialized = true
        val layoutId = getLayoutId()
        if (layoutId != 0) {
            val view = LayoutInflater.from(context).inflate(layoutId, this, false)
            addView(view)
            mControllerView = view
        }
        onInit()
        onCreateView()
    }

    /** Binds the views of the inflated layout; called once from initView. */
    open fun onInit() {
        mControllerView?.visibility = View.VISIBLE
    }

    /** Builds the mode-dependent part of the layout; called after onInit. */
    open fun onCreateView() {
        mShowing = mBottomLayout?.visibility == View.VISIBLE
    }

    /**
     * Inflates and binds the views now, so a card can bind its data before this controller is
     * attached to a window; attaching later does not inflate again.
     */
    fun init() {
        if (!viewInitialized) {
            initView()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!viewInitialized) {
            initView()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeCallbacks(mShowProgress)
    }

    /** Takes the video url (the cards put it in the subtitle) and the video id (in the title). */
    open fun setBaseInfo(baseInfo: VideoParams) {
        mUrl = baseInfo.getSubtitle()
        mediaId = baseInfo.getTitle()
        videoKey = baseInfo.getTitle()
    }

    open fun setPlayState(playState: Int) {
        mCurrentPlayState = playState
        if (playState == STATE_PLAYING) {
            removeCallbacks(mShowProgress)
            post(mShowProgress)
        }
    }

    open fun setViewState(viewState: Int) {
        mCurrentViewState = viewState
    }

    fun isError(): Boolean = mCurrentPlayState == STATE_ERROR

    fun isIdle(): Boolean = mCurrentPlayState == STATE_IDLE

    fun isPrepared(): Boolean = mCurrentPlayState == STATE_PREPARED

    fun isPlaying(): Boolean = mCurrentPlayState == STATE_PLAYING

    fun isPaused(): Boolean = mCurrentPlayState == STATE_PAUSED

    fun isPlayCompleted(): Boolean = mCurrentPlayState == STATE_COMPLETED

    /** A player is set and has left the idle, error and preparing states. */
    fun isMediaActive(): Boolean = mediaPlayer != null && mCurrentPlayState != STATE_ERROR
            && mCurrentPlayState != STATE_IDLE && mCurrentPlayState != STATE_PREPARING

    fun isFullScreenMode(): Boolean = mCurrentViewState == VIEW_STATE_FULL_SCREEN

    fun isNormalMode(): Boolean = mCurrentViewState == VIEW_STATE_NORMAL

    fun isWifiConnected(): Boolean = NetworkUtil.isWifiConntection(mContext)

    /**
     * Reports a state event of this video on the "state_changed" bus; nothing is sent without a
     * video key.
     */
    fun notifyStateChanged(infoType: Int, state: Int) {
        val key = videoKey ?: return
        LiveDataEventBus.with(STATE_CHANGED).postValue(StateInfoMessage(key, infoType, state))
    }

    fun showNetworkToast() {
        val ctx = mContext ?: return
        Toast.makeText(ctx, R.string.no_available_network_prompt_toast, Toast.LENGTH_SHORT).show()
    }

    /** Plays when not playing, pauses while playing. */
    open fun handleBackPress() {
        if (isPlaying()) {
            videoEventListener?.doPause()
        } else {
            videoEventListener?.onPlayRequest()
        }
    }

    /** Toggles between normal and full-screen mode. */
    open fun handleScreenModeChange() {
        if (isFullScreenMode()) {
            onExitFullScreenRequest()
        } else {
            onEnterFullScreenRequest()
        }
    }

    open fun onEnterFullScreenRequest() {
        mContext?.let { enterFullScreen(it) }
        setViewState(VIEW_STATE_FULL_SCREEN)
    }

    open fun onExitFullScreenRequest() {
        mContext?.let { exitFullScreen(it) }
        setViewState(VIEW_STATE_NORMAL)
        videoEventListener?.onExitFullScreen()
    }

    /** Full screen: landscape, no status bar. */
    open fun enterFullScreen(context: Context) {
        if (context is Activity) {
            context.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            context.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

    open fun exitFullScreen(context: Context) {
        if (context is Activity) {
            context.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            context.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
        resetLayout()
    }

    /**
     * Back key: leaves full screen when in it. Returns whether the key was consumed.
     */
    open fun isOverlayEnabled(): Boolean {
        if (isFullScreenMode()) {
            onExitFullScreenRequest()
            return true
        }
        return false
    }

    /** Whether playing now needs the mobile-data tip: a network that is not Wi-Fi. */
    open fun isNetworkTipRequired(): Boolean {
        return NetworkUtil.hasActiveNetwork(mContext) && !isWifiConnected()
    }

    open fun onRetry() {
        videoEventListener?.onPlayRequest()
    }

    /** Shows the bottom bar. */
    open fun onProgressUpdate() {
        if (!mShowing) {
            mBottomLayout?.visibility = View.VISIBLE
            mShowing = true
        }
    }

    /** Hides the bottom bar. */
    open fun onFadeOut() {
        if (mShowing) {
            mBottomLayout?.visibility = View.GONE
            mShowing = false
        }
    }

    open fun onShown() {
        onProgressUpdate()
    }

    /** Shows the controls on request, e.g. on a tap. */
    open fun onShowControlsRequest() {
        onProgressUpdate()
    }

    /** A key from a remote control or keyboard: shows the controls. */
    open fun onKeyEvent(keyEvent: KeyEvent) {
        onShowControlsRequest()
    }

    /** A player was handed to this controller: the progress is read from it from now on. */
    open fun onPlayerAttached() {
        removeCallbacks(mShowProgress)
        post(mShowProgress)
    }

    open fun onPlayCompleted() {
        removeCallbacks(mShowProgress)
        onFadeOut()
    }

    /** Keeps the content view that holds the video after it comes back from full screen. */
    open fun onContentAttached(contentView: RoundCornerFrameLayout?, fullScreenContainer: ViewGroup) {
        mContentView = contentView
    }

    /**
     * The animators that move the content view from its place in the card to full screen, aimed at
     * the target view; null when this controller has none and the switch is immediate.
     */
    open fun getEnterAnimator(
        contentView: RoundCornerFrameLayout?,
        srvStubTargetView: View,
        videoRenderer: VideoRenderer?
    ): ArrayList<Animator>? = null

    /**
     * The animators that move the content view from full screen back to the target view in the
     * card; null when this controller has none and the switch is immediate.
     */
    open fun getExitAnimator(
        contentView: RoundCornerFrameLayout?,
        srvStubTargetView: View,
        videoRenderer: VideoRenderer?
    ): ArrayList<Animator>? = null

    /** The current position in ms, or 0 without a player. */
    protected open fun getCurrentPosition(): Int? {
        return mediaPlayer?.getDuration()?.toInt() ?: 0
    }

    /** The cover image over the video; the base layout has none. */
    open fun getBackImage(): ImageView? {
        return null
    }

    open fun resetLayout() {
        rotation = 0f
        translationX = 0f
        translationY = 0f
        layoutParams?.let {
            it.width = ViewGroup.LayoutParams.MATCH_PARENT
            it.height = ViewGroup.LayoutParams.MATCH_PARENT
            requestLayout()
        }
    }

    open fun setControllerRotation(pitch: Float) {
        rotation = pitch
    }

    open fun setEnableFullScreenAnim(enable: Boolean) {
        mEnableFullScreenAnim = enable
    }

    /** Shows or hides the full-screen icon (View visibility); the base layout has none. */
    open fun setFullIconVisibility(visibility: Int) {
    }

    /** Sets the full-screen top bar's top margin in px; the base layout has none. */
    open fun setTopBarMargin(marginTop: Int) {
    }

    /** Formats ms as m:ss, or h:mm:ss from an hour on. */
    fun formatTime(time: Int?): String {
        val totalSeconds = (time ?: 0).coerceAtLeast(0) / 1000
        val hours = totalSeconds / 3600
        val minutes = totalSeconds / 60 % 60
        val seconds = totalSeconds % 60
        return if (hours > 0) {
            String.format(Locale.ROOT, "%d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format(Locale.ROOT, "%02d:%02d", minutes, seconds)
        }
    }

    /**
     * What a controller asks of the view that plays the video.
     */
    interface VideoEventListener {
        /** Starts or resumes playback; true when it starts. */
        fun onPlayRequest(): Boolean

        /** Pauses playback; true when it pauses. */
        fun doPause(): Boolean

        fun doRelease()

        fun onExitFullScreen()

        /** Mutes; true when the mute icon is to be shown. */
        fun shouldShowMuteIcon(): Boolean

        /** Unmutes; true when the sound icon is to be shown. */
        fun shouldShowSoundIcon(): Boolean
    }

    companion object {
        const val STATE_ERROR = -1
        const val STATE_IDLE = 0
        const val STATE_PREPARING = 1
        const val STATE_PREPARED = 2
        const val STATE_PLAYING = 3
        const val STATE_PAUSED = 4
        const val STATE_COMPLETED = 5
        const val VIEW_STATE_NORMAL = 10
        const val VIEW_STATE_FULL_SCREEN = 11
        private const val PROGRESS_INTERVAL = 1000L
        private const val STATE_CHANGED = "state_changed"
    }
}
