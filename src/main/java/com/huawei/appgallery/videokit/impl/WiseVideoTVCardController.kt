/*
 * Drives a video card controller that builds its bottom bar lazily from a ViewStub and turns the
 * base GestureVideoController's numeric play and view states into visibility of the bottom layout,
 * control bar, play button and cover image. Seeking works from D-pad left and right keys or from
 * the seek bar: tracking is started, the bar moves, and a player seek is issued on release. Each
 * progress update shows the bottom layout and restarts a five-second auto-hide. View state 11
 * requests landscape and, after a short delay, enables a sensor listener that rotates the whole
 * view and swaps its width and height; view state 10 hides the content and disables that listener.
 */
package com.huawei.appgallery.videokit.impl

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Handler
import android.text.TextUtils
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import com.huawei.appgallery.videokit.api.VideoInfoStore
import com.huawei.appgallery.videokit.api.VideoParams
import com.huawei.appgallery.videokit.impl.controller.GestureVideoController
import com.huawei.appgallery.videokit.impl.controller.OrientationListener
import com.huawei.appgallery.videokit.impl.util.PlayPositionStore
import com.huawei.appgallery.videokit.impl.util.ResourceFlagChecker
import com.huawei.appgallery.videokit.impl.view.VideoNetChangeDialog
import com.huawei.hmf.repository.ComponentRepository
import com.tortetia.litegames.DialogBuilder
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil
import com.tortetia.litegames.R
import com.tortetia.litegames.VideoKitProvider
import java.lang.ref.WeakReference

/**
 * Implements the click and seek-bar callbacks itself, so the play button, the clickable layout and
 * the seek bar all report back to this instance.
 */
class WiseVideoTVCardController @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : GestureVideoController(context, attrs, defStyle), View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    companion object {
        /**
         * Delay before hideViewRunnable runs; onProgressUpdate cancels and re-posts it, so the
         * bottom layout hides 5 s after the last update.
         */
        private const val DELAY_HIDE_MS = 5000L
        /**
         * Delay before HideControlsTask runs after full-screen controls are shown.
         */
        private const val CLICK_DELAY_MS = 30L
        /**
         * Upper bound of the per-key seek step in calcSeekDelta, reached once repeatCount is 48 or
         * more.
         */
        private const val MAX_SEEK_PROGRESS = 120
        /**
         * Compared with the player's getVideoWidth() value; at or above it the seek bar's
         * secondary progress is set to max.
         */
        private const val MAX_VIDEO_WIDTH_THRESHOLD = 95
        /**
         * Angle constants used by CardOrientationListener: readings 76..105 map to 270, 256..285
         * map to 90, and above 345 or at most 15 map to 0, each plus mainRotation.
         */
        private const val DEGREES_360 = 360
        private const val DEGREES_270 = 270
        private const val DEGREES_90 = 90
        private const val DEGREES_180 = 180
        private const val DEGREES_15 = 15
        private const val DEGREES_345 = 345
        private const val DEGREES_256 = 256
        private const val DEGREES_285 = 285
        private const val DEGREES_76 = 76
        private const val DEGREES_105 = 105
        /**
         * Sensor delay value passed to OrientationListener when the card listener is created.
         */
        private const val SENSOR_DELAY = 3
        private const val TAG = "WiseVideoTVCardController"
    }

    private var seekBar: SeekBar? = null
    private var end: TextView? = null
    private var start: TextView? = null

    private var customViewContainer: FrameLayout? = null
    private var title: TextView? = null
    private var seekToInfo: TextView? = null
    private var bottomStub: ViewStub? = null
    private var inflatedView: View? = null
    private var orientationListener: CardOrientationListener? = null
    private var playButton: ImageView? = null
    /**
     * True from onStartTrackingTouch until onStopTrackingTouch commits a seek; while set,
     * getCurrentPosition returns 0 and leaves the bar untouched.
     */
    private var seeking = false
    private var contentLayout: FrameLayout? = null
    private var clickableLayout: View? = null
    private var bottomControlLayout: LinearLayout? = null
    private var backImage: ImageView? = null
    /**
     * Last rotation applied by setControllerRotation, declared here so it takes precedence over
     * View's rotation property; the view's own value is read through getRotation(), and
     * resetLayout sets this back to 0.
     */
    private var rotation: Float = 0f
    /**
     * -1 means not yet captured; the first setControllerRotation call stores the view's current
     * rotation here.
     */
    private var initialRotation: Float = -1f
    /**
     * Cleared on each full-screen request and set once the sensor reports a rotation other than
     * initialRotation while showTitle is true.
     */
    private var isOrientationChanged = false
    private var showTitle = false
    /**
     * Only read in this class and starts at 0, so the sensor buckets give 270, 90 and 0.
     */
    private var mainRotation = 0
    /**
     * Starts at -1 so the first valid sensor reading always differs and is applied.
     */
    private var controllerRotation = -1
    private var imageUrl: String? = null
    private var videoUrl: String? = null

    init {
        this.mContext = context
    }

    override fun onInit() {
        super.onInit()
        // Runs after super.onInit(); if mControllerView is null, backImage stays null and
        // getBackImage returns null.
        this.backImage = mControllerView?.findViewById(R.id.back_image)
    }

    /**
     * 隐藏无用的控件
     */
    private val hideViewRunnable = Runnable {
        // Hides the bottom layout through onFadeOut, then when prepared shows it again in full
        // screen, so in full screen only the mShowing flag is cleared.
        onFadeOut()

        if (isPrepared()) {

            if (isFullScreenMode()) {
                mBottomLayout?.visibility = VISIBLE
            } else {
                mBottomLayout?.visibility = GONE
            }
        }
    }

    override fun onCreateView() {
        // The guard makes inflation run once, since a ViewStub can be inflated only once; later
        // calls leave all fields as they are.
        if (inflatedView == null) {
            if (bottomStub == null) {
                bottomStub = mControllerView?.findViewById(R.id.bottom_stub)
            }

            if (inflatedView == null) {
                inflatedView = bottomStub?.inflate()
            }

            // These non-null casts throw if the stub was not found or the inflated layout lacks
            // one of these ids, so the layout must contain all of them.
            mBottomLayout = inflatedView?.findViewById<View>(R.id.bottom_layout) as RelativeLayout
            contentLayout = inflatedView?.findViewById<View>(R.id.content_layout) as FrameLayout
            start = inflatedView?.findViewById<View>(R.id.current_time) as TextView
            end = inflatedView?.findViewById<View>(R.id.total_time) as TextView
            seekToInfo = inflatedView?.findViewById<View>(R.id.seek_info) as TextView
            title = inflatedView?.findViewById<View>(R.id.title_text) as TextView
            customViewContainer = inflatedView?.findViewById<FrameLayout>(R.id.custom_view_container) as FrameLayout
            seekBar = inflatedView?.findViewById<View>(R.id.seek_bar) as SeekBar
            playButton = inflatedView?.findViewById<View>(R.id.play_button) as ImageView
            bottomControlLayout = inflatedView?.findViewById<View>(R.id.control_layout) as LinearLayout
            clickableLayout = inflatedView?.findViewById(R.id.clickable_layout)
            playButton?.setOnClickListener(this)
            clickableLayout?.setOnClickListener(this)
            // Swallows D-pad up and down on the clickable layout so those keys do not move focus
            // away.
            clickableLayout?.setOnKeyListener(VerticalKeyConsumer())
            seekBar?.setOnSeekBarChangeListener(this)
            bottomControlLayout?.isClickable = false
            playButton?.contentDescription = context.resources.getString(R.string.play_button_description)
            // The controller itself is not focusable, so key focus goes to clickableLayout, which
            // showFullscreenControls focuses.
            isFocusable = false
        }
    }

    private fun applyDegreeRotation(degree: Int) {
        // Acts only for degree 0 in portrait, turning the controller by 90 degrees; every other
        // case leaves the rotation alone.
        if (isPortrait(mContext) && degree == 0) {
            setControllerRotation(DEGREES_90.toFloat())
        }
    }

    override fun onKeyEvent(keyCode: KeyEvent) {
        // Called for every key, so any key press shows the bottom layout and restarts the
        // auto-hide timer.
        this.onProgressUpdate()
        if (keyCode.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode.keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (keyCode.action == KeyEvent.ACTION_DOWN) {
                // Step in seek-bar units, computed before tracking starts; for example repeatCount
                // 0 gives a raw step of 10.
                val clickProgress = calcSeekDelta(keyCode)

                if (this.seekBar != null) {
                    // Starting tracking sets seeking and cancels mShowProgress and the auto-hide,
                    // so the bar is not overwritten while the key is held.
                    this.onStartTrackingTouch(this.seekBar!!)
                }

                if (this.seekBar != null) {
                    if (keyCode.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        // SeekBar clamps the assigned progress to 0..max, so repeated presses stop
                        // at either end.
                        this.seekBar!!.progress = seekBar!!.progress + clickProgress
                    } else {
                        this.seekBar!!.progress = seekBar!!.progress - clickProgress
                    }
                }

                if (this.mediaPlayer == null) return
                val c = this.mediaPlayer!!.getCurrentPosition()
                var s = 0

                val max = this.seekBar?.max ?: 0
                if (max != 0 && c != null) {
                    // Scales the player's current position by progress/max for the time label; for
                    // example c = 60000, progress 500 and max 1000 give s = 30000.
                    s = (c * (this.seekBar?.progress ?: 0) / max).toInt()
                }

                this.start?.text = formatTime(s)
                this.seekToInfo?.visibility = VISIBLE
                this.mBottomLayout?.visibility = VISIBLE
            } else if (keyCode.action == KeyEvent.ACTION_UP && this.seeking) {
                if (this.seekBar != null) this.onStopTrackingTouch(this.seekBar!!)
            }
        }
    }

    private fun calcSeekDelta(keyCode: KeyEvent): Int {

        // repeatCount 0 to 3 gives 0, which becomes 10 below; 4 to 7 gives 10; 48 and above are
        // capped at 120.
        var seekProgress = (keyCode.repeatCount / 4) * 10
        if (seekProgress > 0) {
            if (seekProgress >= MAX_SEEK_PROGRESS) {
                seekProgress = MAX_SEEK_PROGRESS
            } else {
                VideoKitProvider.instance.i(TAG, "seekProgress = $seekProgress")
            }
        } else {
            seekProgress = 10
        }

        // Despite its name, this holds the player's current position, and it is the divisor of the
        // conversion below.
        val duration = mediaPlayer?.getCurrentPosition()?.toInt() ?: 0

        if (duration != 0) {
            val max = this.seekBar?.max ?: 0
            // Converts the step to bar units: step 10, max 1000 and a value of 100000 give 10 *
            // 1000 * 1000 / 100000 = 100; a zero value returns 0, so the bar does not move.
            return (seekProgress * max * 1000 / duration)
        }

        return 0
    }

    private fun scheduleDelayedFullscreen() {
        if (mContext is Activity) {
            // Posts on a Handler bound to the calling thread's looper, and only when mContext is
            // an Activity; otherwise the orientation listener is never enabled from here.
            Handler().postDelayed(HideControlsTask(), CLICK_DELAY_MS)
        }
    }

    /**
     * The base class handles the state first; only 10 and 11 add behaviour here, and other values
     * are ignored.
     */
    override fun setViewState(viewState: Int) {
        super.setViewState(viewState)
        when (viewState) {
            10 -> hideFocusAndBottom()
            11 -> showFullscreenControls()
            else -> {
            }
        }
    }

    /**
     * Each handled state is applied after super.setPlayState, so the base class's bookkeeping is
     * already updated when these helpers run.
     */
    override fun setPlayState(playState: Int) {
        VideoKitProvider.instance.d(TAG, playState.toString())
        super.setPlayState(playState)
        when (playState) {
            2 -> startProgressUpdates()
            4 -> showPausedControls()
            3 -> showPlayingControls()
            -1 -> showNetworkErrorDialog()
            0 -> hideControllerAndBottom()
            5 -> hideControlBarAndRefresh()
            1 -> showControlBar()
            6 -> showPlayingControlBar()
            7 -> showPausedControlBar()
            else -> {
            }
        }
    }

    private fun startProgressUpdates() {
        this.post(mShowProgress)
    }

    /**
     * Outside full screen this skips the progress refresh and only hides the cover and control bar
     * and selects the play button.
     */
    private fun showPlayingControls() {

        if (isFullScreenMode()) {
            this.post(mShowProgress)
            onProgressUpdate()
        }

        setBgImageVisibility(GONE)
        bottomControlLayout?.visibility = GONE
        playButton?.isSelected = true
    }

    private fun showPausedControls() {
        bottomControlLayout?.visibility = GONE
        if (isFullScreenMode()) {
            // Cancelling the auto-hide keeps the bottom layout visible for as long as playback
            // stays paused in full screen.
            removeCallbacks(hideViewRunnable)
            mBottomLayout?.visibility = VISIBLE
        }

        playButton?.isSelected = false
    }

    /**
     * The dialog is built only in full screen; otherwise the error just hides the controller,
     * bottom layout and control bar.
     */
    private fun showNetworkErrorDialog() {

        if (this.isFullScreenMode() && this.isFullScreenMode()) {
            // Fetches a DialogBuilder from the "AGDialog" module in the component repository.
            val builder = ComponentRepository.getRepository()
                    .lookup("AGDialog").create(DialogBuilder::class.java)

            bottomControlLayout?.visibility = GONE
            removeCallbacks(hideViewRunnable)
            mBottomLayout?.visibility = VISIBLE
            builder.setWindowSize(ViewGroup.LayoutParams.WRAP_CONTENT, 8)
            // Whatever the dialog reports, the callback asks the listener to leave full screen and
            // then hides the controller.
            builder.setStyle { _, _, _ ->
                videoEventListener?.onExitFullScreen()
                hideControllerAndBottom()
            }
            // Shows the no-network message when no active network is found and the play-failed
            // message otherwise, both under the same dialog tag.
            if (!NetworkUtil.hasActiveNetwork(this.mContext)) {
                builder.setMessage2(if (this.mContext != null) this.mContext!!.getString(R.string.no_network_tip) else null)
                builder.show(this.mContext, "showFailedDialog")
                return
            }

            builder.setMessage2(if (this.mContext != null) this.mContext!!.getString(R.string.play_failed_tip) else null)
            builder.show(this.mContext, "showFailedDialog")
        } else {
            this.hideControllerAndBottom()
        }

    }

    private fun hideControllerAndBottom() {
        onFadeOut()
        // Shows the cover image again when a cover URL exists, so the card falls back to its still
        // image.
        updateBgImageVisibility()
        mBottomLayout?.visibility = GONE
        bottomControlLayout?.visibility = GONE
    }

    private fun hideControlBarAndRefresh() {
        bottomControlLayout?.visibility = GONE
        // Stops the periodic progress refresh in addition to hiding the controller.
        removeCallbacks(mShowProgress)
        onFadeOut()
        updateBgImageVisibility()
    }

    private fun showControlBar() {
        onFadeOut()
        bottomControlLayout?.visibility = VISIBLE
    }

    private fun showPausedControlBar() {
        bottomControlLayout?.visibility = GONE
        if (isFullScreenMode()) {
            // The play button's selected state follows isPrepared() only in full screen; with no
            // player it becomes unselected.
            playButton?.isSelected = mediaPlayer?.isPrepared() ?: false
        }
    }

    private fun showPlayingControlBar() {
        bottomControlLayout?.visibility = VISIBLE
        if (isFullScreenMode()) {
            playButton?.isSelected = mediaPlayer?.isPrepared() ?: false
        }
    }

    /**
     * 更新背景可见性
     */
    private fun updateBgImageVisibility() {
        // With no player attached the cover is left as it is.
        if (mediaPlayer == null) return

        setBgImageVisibility(if (TextUtils.isEmpty(imageUrl)) GONE else VISIBLE)
    }

    override fun getLayoutId(): Int {
        return R.layout.wise_video_tv_card_controller
    }

    override fun getBackImage(): ImageView? {
        return backImage
    }

    /**
     * Called each time new params arrive: the custom view container is cleared every time, and a
     * null custom view leaves it empty.
     */
    override fun setBaseInfo(videoPlayerInfo: VideoParams) {
        super.setBaseInfo(videoPlayerInfo)

        this.imageUrl = videoPlayerInfo.coverUrl
        this.videoUrl = videoPlayerInfo.videoUrl
        this.customViewContainer?.removeAllViews()
        val customView = videoPlayerInfo.view
        if (customView != null) {
            customViewContainer?.addView(customView, FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        }

        // isShowControls decides whether HideControlsTask rotates the view and whether the sensor
        // listener ignores readings equal to the initial rotation.
        this.showTitle = videoPlayerInfo.isShowControls
        this.updateImageVisibility(this.backImage, this.imageUrl)
    }

    private fun updateImageVisibility(imageView: ImageView?, imageUrl: String?) {
        if (TextUtils.isEmpty(imageUrl)) {
            imageView?.visibility = GONE
        } else {
            imageView?.visibility = VISIBLE
        }

    }

    /**
     * When showTitle is set, turns a portrait view by 90 degrees, then creates or re-enables the
     * orientation listener.
     */
    private inner class HideControlsTask : Runnable {
        override fun run() {
            if (showTitle) {
                applyDegreeRotation(0)
            }

            // Passes the View's own context, not mContext.
            createOrientationListener(this@WiseVideoTVCardController.context)
        }
    }

    private fun createOrientationListener(context: Context?) {
        if (context == null) {
            return
        }
        if (orientationListener == null) {
            // Created once and reused; later calls only enable it again.
            orientationListener = CardOrientationListener(context, SENSOR_DELAY, this@WiseVideoTVCardController)
        }

        orientationListener?.enable()
    }

    private fun isPortrait(context: Context?): Boolean {
        return (context != null
                && context.resources != null
                && context.resources.configuration != null
                && (context.resources.configuration.orientation
                == Configuration.ORIENTATION_PORTRAIT))
    }

    override fun onEnterFullScreenRequest() {
        // Resets the flag before the base request so the sensor must again see a different
        // rotation after entering full screen.
        isOrientationChanged = false
        super.onEnterFullScreenRequest()
    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        if (fromUser) {
            // Only user drags update the label; programmatic progress changes from
            // getCurrentPosition and key handling are skipped here.
            if (!isMediaActive()) return
            if (this.mediaPlayer != null) {
                val c = this.mediaPlayer!!.getCurrentPosition()
                var s = 0

                val seekBrMax = this.seekBar?.max ?: 0
                if (seekBrMax != 0) {
                    // Same scaling as in onKeyEvent; a null position yields 0.
                    s = ((if (c == null) 0L else c * progress) / seekBrMax).toInt()
                }

                this.start?.text = formatTime(s)
                this.seekToInfo?.visibility = VISIBLE
                this.mBottomLayout?.visibility = VISIBLE
            }
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        this.seeking = true
        this.removeCallbacks(this.mShowProgress)
        this.removeCallbacks(this.hideViewRunnable)
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        // Leaves seeking set when media is not active; the later commit then clears it.
        if (!isMediaActive()) return

        if (this.mediaPlayer != null) {
            val c = this.mediaPlayer!!.getCurrentPosition()
            var times = 0L

            val max = this.seekBar?.max ?: 0
            if (max.toLong() != 0L) {
                // Target is position times progress divided by max; for example 60000 * 250 / 1000
                // = 15000 is passed to seekTo.
                times = if (c == null) 0 else c * seekBar.progress
                times /= max.toLong()
            }

            this.mediaPlayer?.seekTo(times)
            this.seeking = false
            // After the seek, periodic progress updates resume and the auto-hide timer restarts.
            this.post(this.mShowProgress)
            onProgressUpdate()

            if (isPrepared()) {
                // A play request is sent only if the player reports prepared.
                videoEventListener?.onPlayRequest()
            }
        }
    }

    /**
     * Returns 0 without a player, while seeking, when media is inactive or before play state 3;
     * otherwise records progress in VideoInfoStore and returns the duration as Int.
     */
    override fun getCurrentPosition(): Int? {
        if (mediaPlayer != null && !seeking && isMediaActive()) {

            if (mCurrentPlayState < 3) return 0
            val duration = this.mediaPlayer?.getDuration()
            val position = this.mediaPlayer?.getCurrentPosition()?.toInt() ?: 0


            // The store keeps duration as the first long and current position as the second, keyed
            // by videoKey.
            VideoInfoStore.instance.putFirstLong(videoKey, mediaPlayer?.getDuration())
            VideoInfoStore.instance.putSecondLong(videoKey, mediaPlayer?.getCurrentPosition())
            if (this.seekBar != null) {
                if (position > 0) {
                    this.seekBar?.isEnabled = true
                    // Progress is max scaled by duration divided by position, for example 100000 /
                    // 50000 = 2.0 times max; the SeekBar clamps results above max.
                    val pos = 1.0 * (duration ?: 0L) / position
                    this.seekBar?.progress = (pos * (seekBar?.max ?: 0)).toInt()
                } else {
                    this.seekBar?.isEnabled = false
                }

                // The getVideoWidth() value is used as a percentage: 95 or more fills the
                // secondary bar, smaller values are multiplied by 10, so 50 gives 500.
                val percent = mediaPlayer?.getVideoWidth() ?: 0
                if (percent >= MAX_VIDEO_WIDTH_THRESHOLD) {
                    seekBar?.secondaryProgress = seekBar?.max ?: 0
                } else {
                    seekBar?.secondaryProgress = percent * 10
                }

                // The end label gets the position and the start label the duration.
                this.end?.text = formatTime(position)
                this.start?.text = formatTime(duration?.toInt())
                this.seekToInfo?.visibility = VISIBLE
                this.title?.text = videoUrl
            }

            if (mediaPlayer?.isPrepared() == true) {
                val percent = mediaPlayer?.getCurrentPosition()?.toInt() ?: 0
                var totalWatchProgress = 0
                if (percent != 0) {
                    // Stored value is duration * 100 / position, for example 100000 * 100 / 50000
                    // = 200; a zero position stores 0.
                    totalWatchProgress = ((mediaPlayer?.getDuration()?.times(100) ?: 0L) / (percent)).toInt()
                }
                VideoInfoStore.instance.putFourthInt(videoKey, totalWatchProgress)
            }
            return duration?.toInt()
        }

        return 0

    }

    /**
     * Marks the controller as showing and restarts the 5 s auto-hide; called after key events,
     * seeks and taps.
     */
    override fun onProgressUpdate() {
        if (!mShowing) {
            mBottomLayout?.visibility = VISIBLE
            mShowing = true
        }
        this.removeCallbacks(hideViewRunnable)
        this.postDelayed(hideViewRunnable, DELAY_HIDE_MS)
    }

    override fun isNetworkTipRequired(): Boolean = false

    /**
     * onContinue requests playback; onCancel sends state change (4, 1) only when media is not
     * active and not in full screen.
     */
    override fun onRetry() {
        val dialog = if (wifiWLanStr != null) {
            VideoNetChangeDialog(mContext, wifiWLanStr)
        } else {
            VideoNetChangeDialog(mContext)
        }

        dialog.setCallBack(object : VideoNetChangeDialog.PlayCallback {
            override fun onContinue() {
                videoEventListener?.onPlayRequest()
            }

            override fun onCancel() {
                if (!isMediaActive()) {
                    if (!isFullScreenMode()) {
                        notifyStateChanged(4, 1)
                    }
                }
            }
        })
        dialog.show()
    }

    /**
     * Disables the sensor listener first, so the view stops rotating once it leaves full screen.
     */
    private fun hideFocusAndBottom() {
        disableOrientationListener()
        this.mBottomLayout?.visibility = INVISIBLE
        this.contentLayout?.visibility = INVISIBLE
        if (this.clickableLayout != null) this.clickableLayout!!.clearFocus()

    }

    /**
     * Disabling does not clear the field, so a later full screen re-enables the same listener.
     */
    private fun disableOrientationListener() {
        if (this.orientationListener != null) {
            orientationListener?.disable()
        }
    }

    private fun setBgImageVisibility(visibility: Int) {
        backImage?.visibility = visibility
    }

    /**
     * Schedules the delayed rotation and listener, focuses the clickable layout for D-pad input,
     * starts progress updates and requests landscape when hosted in an Activity.
     */
    private fun showFullscreenControls() {
        scheduleDelayedFullscreen()
        contentLayout?.visibility = VISIBLE
        clickableLayout?.requestFocusFromTouch()
        post(mShowProgress)
        onProgressUpdate()

        if (mContext is Activity) {
            (mContext as Activity).requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
    }

    /**
     * In full screen inside an Activity this exits full screen and returns true; otherwise the
     * base decides.
     */
    override fun isOverlayEnabled(): Boolean {
        if (this.mContext is Activity && isFullScreenMode()) {
            onExitFullScreenRequest()
            return true
        }

        return super.isOverlayEnabled()
    }

    /**
     * Returning true consumes the event for both key actions of up and down only; every other key
     * passes on.
     */
    private class VerticalKeyConsumer : View.OnKeyListener {
        override fun onKey(view: View, i: Int, keyEvent: KeyEvent): Boolean {
            return i == KeyEvent.KEYCODE_DPAD_UP || i == KeyEvent.KEYCODE_DPAD_DOWN
        }
    }

    /**
     * Rotates the controller to follow the device orientation.
     */
    private class CardOrientationListener(context: Context,
                                          sensorDelay: Int,
                                          controller: WiseVideoTVCardController) :
            OrientationListener(context, sensorDelay) {
        /**
         * Keeps the last bucketed rotation; angles outside all three buckets leave it unchanged.
         */
        private var rotation = 0
        /**
         * Holds the controller weakly so the listener does not keep the view alive; readings after
         * collection are ignored.
         */
        private val controllerRef: WeakReference<WiseVideoTVCardController>? = WeakReference(controller)

        override fun onOrientationChanged(i: Int) {
            val videoTVCardController = controllerRef?.get() ?: return
            // For example a reading of 90 with mainRotation 0 gives rotation 270.
            if (i in DEGREES_76..DEGREES_105) {
                rotation = DEGREES_270 + videoTVCardController.mainRotation
            } else {
                if (i in DEGREES_256..DEGREES_285) {
                    rotation = DEGREES_90 + videoTVCardController.mainRotation
                } else {
                    if (i > DEGREES_345 || i <= DEGREES_15) {
                        rotation = videoTVCardController.mainRotation
                    }
                }
            }

            // INVALID_ANGLE falls into the at-most-15 branch above and changes the stored
            // rotation, but this check keeps it from being applied.
            if (i != INVALID_ANGLE) {

                // One subtraction suffices for sums below 720; for example 270 + 100 = 370 becomes
                // 10.
                if (rotation >= DEGREES_360) {
                    rotation -= DEGREES_360
                }

                if (videoTVCardController.showTitle) {
                    // With showTitle set, readings equal to initialRotation are ignored until some
                    // other rotation has been seen.
                    if (videoTVCardController.initialRotation.toInt() == rotation
                            && !videoTVCardController.isOrientationChanged) return
                    videoTVCardController.isOrientationChanged = true
                }

                // Only a change is pushed to the view, so steady readings cause no relayout.
                if (videoTVCardController.controllerRotation != rotation) {
                    videoTVCardController.controllerRotation = rotation
                    videoTVCardController.setControllerRotation(videoTVCardController.controllerRotation.toFloat())
                }
            }
        }

        override fun isAutoRotateOpened(): Boolean {
            return PlayPositionStore.isAutoRotateEnabled(controllerRef?.get()?.context)
        }

        companion object {
            private const val INVALID_ANGLE = -1
        }
    }

    override fun resetLayout() {
        super.resetLayout()
        this.rotation = 0f
    }

    /**
     * Captures the view's first rotation, then acts only when the target differs from the current
     * view rotation by more than 0.001 degrees.
     */
    override fun setControllerRotation(rotation: Float) {
        if (initialRotation < 0) {
            initialRotation = getRotation()
        }

        if (Math.abs(rotation - getRotation()) > 0.001) {
            val currentWidth = width
            val currentHeight = height
            super.setRotation(rotation)
            // At 0 or 180 from the initial angle the view is centred again; other quarter turns
            // shift it by half the width-height difference, for example 1080x608 gives 236 on x
            // (sign set by the resource flag) and -236 on y.
            if (rotation == 0.toFloat() || Math.abs(initialRotation - rotation) == DEGREES_180.toFloat()) {
                translationX = 0f
                translationY = 0f
            } else if (Math.abs(this.rotation - rotation) != DEGREES_180.toFloat()) {
                translationX = if (ResourceFlagChecker.INSTANCE.isResourceFlagSet(context))
                    (currentHeight - currentWidth).toFloat() / 2
                else
                    (currentWidth - currentHeight).toFloat() / 2
                translationY = (currentHeight - currentWidth).toFloat() / 2
            }

            val layoutParams = this.layoutParams
            // A quarter turn from the previously stored rotation swaps width and height in the
            // layout params; a half turn keeps them.
            if (Math.abs(this.rotation - rotation) != DEGREES_180.toFloat()) {
                layoutParams.height = currentWidth
                layoutParams.width = currentHeight
            } else {
                layoutParams.height = currentHeight
                layoutParams.width = currentWidth
            }
            this.rotation = rotation
            // On API levels above M the content layout is also marked for a forced layout before
            // requestLayout.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                contentLayout?.forceLayout()
            }
            requestLayout()
        }
    }

    /**
     * Play button clicks also arrive here but fall through; only the clickable layout triggers
     * handleBackPress.
     */
    override fun onClick(v: View) {
        if (v === clickableLayout) {
            handleBackPress()
        }

    }

    /**
     * Toggles the bottom layout: hides it when showing, otherwise shows it when prepared, playing,
     * completed or in full screen; always consumes the tap.
     */
    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        if (mShowing) {
            onFadeOut()
            if (isPrepared()) {
                mBottomLayout?.visibility = if (isFullScreenMode()) VISIBLE else GONE
            }
        } else {
            if (isPrepared() || isPlaying() || isPlayCompleted() || isFullScreenMode()) {
                onProgressUpdate()
            }
        }
        return true
    }

    override fun onDoubleTap(e: MotionEvent): Boolean {
        return false
    }


    /**
     * Does nothing when already hidden, so repeated calls are harmless.
     */
    override fun onFadeOut() {
        if (mShowing) {
            mBottomLayout?.visibility = GONE
            mShowing = false
        }
    }

}
