/*
 * Drives a video card's on-screen controls: a centre play button, a bottom bar inflated from one
 * of two view stubs, mute, speed and lock buttons, a seek bar with time labels, and a cover image.
 * The parent reports integer codes through setPlayState and setViewState, and each code is
 * dispatched to a handler that switches visibility and icons. onProgressUpdate shows the bar and
 * re-posts mCardFadeOut to hide it three seconds later. Two orientation listeners reach the
 * controller's rotation fields through weak references. One turns the controller view itself in
 * full screen, and the other hands the activity's orientation back once the device returns to the
 * saved angle.
 */
package com.huawei.appgallery.videokit.impl

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Display
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.Surface
import android.view.View
import android.view.ViewStub
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.tortetia.litegames.DeviceUtil
import com.huawei.appgallery.aguikit.device.FontScaleUtils
import com.huawei.appgallery.aguikit.device.MultiWindowUtils
import com.huawei.appgallery.aguikit.device.ScreenReaderUtils
import com.huawei.appgallery.aguikit.widget.ScreenUiHelper
import com.huawei.appgallery.videokit.api.PlayerConfigHolder
import com.huawei.appgallery.videokit.api.VideoEntireController
import com.huawei.appgallery.videokit.api.VideoInfoStore
import com.huawei.appgallery.videokit.api.VideoParams
import com.huawei.appgallery.videokit.api.WiseVideoView
import com.huawei.appgallery.videokit.impl.controller.GestureVideoController
import com.huawei.appgallery.videokit.impl.controller.OrientationListener
import com.huawei.appgallery.videokit.impl.util.PlayPositionStore
import com.huawei.appgallery.videokit.impl.util.ResourceFlagChecker
import com.huawei.appgallery.videokit.impl.util.VideoSettingStore
import com.huawei.appgallery.videokit.impl.view.VideoNetChangeDialog
import com.huawei.hmf.repository.ComponentRepository
import com.huawei.uikit.hwseekbar.widget.HwSeekBar
import com.tortetia.litegames.DialogBuilder
import com.tortetia.litegames.DrawableIds
import com.tortetia.litegames.LayoutIds
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil
import com.tortetia.litegames.ResIdPairHolder
import com.tortetia.litegames.ResourceIds30
import com.tortetia.litegames.StringIds
import com.tortetia.litegames.VideoKitProvider
import com.tortetia.litegames.VideoUtil
import com.tortetia.litegames.ViewIds

import java.lang.ref.WeakReference

import kotlin.jvm.JvmOverloads
import kotlin.math.abs

/**
 * Implements click, seek-bar and lifecycle listener interfaces itself, so one instance receives
 * button clicks, drag tracking and activity resume and destroy events; onCreateView registers it
 * for all three.
 */
open class WiseVideoCardController @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : GestureVideoController(context, attrs, defStyleAttr), View.OnClickListener,
    HwSeekBar.OnSeekBarChangeListener, LifecycleEventObserver {
    
    private var playButton: ImageView? = null
    private var pauseView: ImageView? = null
    private var totalTimeView: TextView? = null
    private var currentTimeView: TextView? = null
    private var seekBar: HwSeekBar? = null
    private var lockButton: ImageView? = null
    private var fullMuteButton: ImageView? = null
    private var muteButton: ImageView? = null
    private var speedButton: ImageView? = null
    private var bottomPlayButton: ImageView? = null
    private var backgroundImage: ImageView? = null
    private var shortcutLayout: LinearLayout? = null
    private var topLayout: RelativeLayout? = null
    private var replayLayout: RelativeLayout? = null
    private var progressLayout: RelativeLayout? = null
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch; while set, getCurrentPosition
     * leaves the seek bar and labels alone so a drag is not overwritten.
     */
    private var seeking: Boolean = false
    /**
     * Controller rotation captured on the first setControllerRotation call; a negative value means
     * not yet captured. Compared against new angles in AutoRotateListener and when clearing the
     * translation.
     */
    private var initialRotation: Float = -1f
    /**
     * Angle last applied by setControllerRotation; when the new angle differs from it by exactly
     * 180, width and height are not swapped again. Reset to 0 by resetLayout.
     */
    private var lastRotation = 0f
    /**
     * Set while a screen reader focuses a bottom control; onProgressUpdate then does not re-post
     * the fade-out, so the bar stays until focus leaves.
     */
    open var mBottomHasAccessibilityFocus: Boolean = false
    /**
     * Posted three seconds after each progress update. In the prepared state, full screen keeps
     * the bar visible and returns early, while the card view hides the bar and shows the centre
     * play button. On any path that ends with the bar gone, a screen reader hears the hide
     * announcement.
     */
    protected val mCardFadeOut: Runnable = Runnable {
        onFadeOut()
        if (isPrepared()) {
            if (isFullScreenMode()) {
                mBottomLayout?.visibility = View.VISIBLE
                return@Runnable
            }
            mBottomLayout?.visibility = View.GONE
            playButton?.visibility = View.VISIBLE
            playButton?.setImageResource(DrawableIds.playIcon)
        }
        if (mBottomLayout != null && mBottomLayout!!.visibility == View.GONE) {
            val string = context.resources.getString(StringIds.accessibilityBottomHide)
            announceText(string)
        }
    }
    private var bgImageUrl: String? = null
    /**
     * Copied from the params' isShowControls flag; gates the portrait turn in DelayedInitTask and
     * the initial-angle check in AutoRotateListener.
     */
    private var landscapeAllowed: Boolean = false
    /**
     * Activity angle read in onViewShown and treated as degrees; AutoRotateListener adds 90 or 270
     * to it.
     */
    private var baseOrientation: Int = -1
    /**
     * The stub chosen in onCreateView; once bottomView holds its inflated view, onCreateView
     * returns at once, so the stub is inflated only once.
     */
    private var bottomStub: ViewStub? = null
    private var bottomView: View? = null
    private var lifecycle: Lifecycle? = null
    /**
     * Tracks the host activity: false after ON_RESUME, true after ON_DESTROY. When true, the retry
     * dialog restarts playback through the global video map instead of the listener.
     */
    private var destroyed: Boolean = false
    /**
     * Created on each scheduleDelayedInit call when hosted by an Activity; its pending
     * DelayedInitTask is dropped in onDetachedFromWindow.
     */
    private var handler: Handler? = null
    private var orientationListener: ScreenOrientationListener? = null
    private var autoRotateListener: AutoRotateListener? = null
    /**
     * Last angle AutoRotateListener applied; lets it skip repeated readings that map to the same
     * angle.
     */
    private var targetOrientation: Int = -1
    /**
     * Activity angle when the view was shown; ScreenOrientationListener unlocks the activity when
     * the device reaches it again. Reset to -1 on release.
     */
    private var savedOrientation: Int = -1
    /**
     * Completes the cover fade by hiding the image after the 300 ms animation;
     * setBgImageVisibility cancels it.
     */
    private val bgHideTask = Runnable { backgroundImage?.visibility = View.GONE }
    /**
     * The inverse of the full-screen animation flag; when false, neither DelayedInitTask nor
     * AutoRotateListener is started.
     */
    private var autoRotateEnabled: Boolean = true
    /**
     * Set once AutoRotateListener has turned the controller while landscape is allowed; cleared on
     * every full-screen entry.
     */
    private var reachedEnd: Boolean = false
    /**
     * From the params' isEnabled flag; with a non-Activity context it makes the retry dialog's
     * continue action return without doing anything.
     */
    private var alwaysShowBottom: Boolean = false
    /**
     * From the params' hasCover flag; when true, the centre play button sends no play request.
     */
    private var fullScreenOnly: Boolean = false

    init {
        // Keeps the constructor context in the field that the Activity and ComponentActivity
        // checks below read.
        mContext = context
    }

    // Rotates the controller itself to follow the device while in full screen.
    private class AutoRotateListener(
        context: Context,
        rate: Int,
        controller: WiseVideoCardController
    ) : OrientationListener(context, rate) {
        /**
         * Last snapped angle, kept between callbacks, so readings outside the three bands reuse
         * it.
         */
        private var targetRotation = 0
        /**
         * Weak, so an enabled listener does not keep the controller reachable; every use goes
         * through get() and does nothing once it is cleared.
         */
        private val controllerRef: WeakReference<WiseVideoCardController>? =
            WeakReference(controller)

        override fun isAutoRotateOpened(): Boolean {
            return PlayPositionStore.isAutoRotateEnabled(controllerRef?.get()?.context)
        }

        /**
         * Snaps the sensor reading into bands of ±15 degrees around 90, 270 and 0, and converts it
         * to a controller angle relative to baseOrientation. Example: baseOrientation 0 and
         * reading 90 give 270; baseOrientation 90 and reading 270 give 180.
         */
        override fun onOrientationChanged(rotation: Int) {
            controllerRef?.get()?.let { controller ->
                if (rotation in 76..105) {
                    targetRotation = controller.baseOrientation + 270
                } else if (rotation in 256..285) {
                    targetRotation = controller.baseOrientation + 90
                } else if (rotation > 345 || rotation <= 15) {
                    targetRotation = controller.baseOrientation
                }
                // A reading of -1 already matched the rotation <= 15 band above, so targetRotation
                // has been reset to baseOrientation before this return.
                if (rotation == -1) {
                    return
                }
                // One subtraction is enough for the sums produced here. Example: baseOrientation
                // 180 plus 270 is 450, which becomes 90.
                if (targetRotation >= 360) {
                    targetRotation -= 360
                }
                // Before the first turn, readings that map back to initialRotation are ignored;
                // after reachedEnd is set, every angle passes.
                if (controller.landscapeAllowed) {
                    if ((controller.initialRotation.toInt() != targetRotation ||
                                controller.reachedEnd).not()
                    ) {
                        return
                    }
                    controller.reachedEnd = true
                }
                // Skips repeated angles, so the view is re-laid out only on a real change.
                if (controller.targetOrientation != targetRotation) {
                    controller.targetOrientation = targetRotation
                    controller.setControllerRotation(controller.targetOrientation.toFloat())
                }
            }
        }
    }

    // Releases the locked orientation once the device is turned back to the saved one.
    private class ScreenOrientationListener(
        context: Context,
        rate: Int,
        controller: WiseVideoCardController
    ) : OrientationListener(context, rate) {
        private var targetRotation = -1
        private val controllerRef: WeakReference<WiseVideoCardController>? =
            WeakReference(controller)

        /**
         * Reports false in full screen, leaving rotation there to AutoRotateListener; otherwise it
         * returns whatever PlayPositionStore reports for the controller's context.
         */
        override fun isAutoRotateOpened(): Boolean {
            val controller = controllerRef?.get()
            if (controller != null && controller.isFullScreenMode()) {
                return false
            }
            return PlayPositionStore.isAutoRotateEnabled(controllerRef?.get()?.context)
        }

        /**
         * Unlike AutoRotateListener, angles here are absolute (0, 90, 270), because they are
         * compared with savedOrientation as read from the activity.
         */
        override fun onOrientationChanged(rotation: Int) {
            if (rotation == -1) {
                return
            }
            if (rotation in 76..105) {
                targetRotation = 90
            } else if (rotation in 256..285) {
                targetRotation = 270
            } else if (rotation > 345 || rotation <= 15) {
                targetRotation = 0
            }
            // On reaching the saved angle, this listener disables itself, clears savedOrientation
            // and releases the activity lock: to portrait when pause-on-exit is configured,
            // otherwise to unspecified.
            controllerRef?.get()?.let { controller ->
                if (targetRotation == controller.savedOrientation &&
                    controller.context != null && controller.context is Activity
                ) {
                    controller.releaseOrientationListener()
                    if (PlayerConfigHolder.isPauseOnExit()) {
                        (controller.context as Activity).requestedOrientation =
                            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    } else {
                        (controller.context as Activity).requestedOrientation =
                            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                    }
                }
            }
        }
    }

    /**
     * False for a null context or configuration, because the safe-call chain yields null rather
     * than ORIENTATION_PORTRAIT.
     */
    private fun isPortrait(context: Context?): Boolean {
        return context?.resources?.configuration?.orientation == Configuration.ORIENTATION_PORTRAIT
    }

    /**
     * Gives the controller a quarter turn only when the activity is in portrait and the saved
     * angle is 0.
     */
    private fun rotateForPortrait(rotation: Int) {
        if (isPortrait(mContext) && rotation == 0) {
            setControllerRotation(90f)
        }
    }

    /**
     * Posted 30 ms after onViewShown. With landscape allowed it applies the portrait turn first,
     * then starts AutoRotateListener.
     */
    private inner class DelayedInitTask : Runnable {
        override fun run() {
            if (landscapeAllowed) {
                rotateForPortrait(savedOrientation)
            }
            setupAutoRotate(context)
        }
    }

    /**
     * Builds spoken text from milliseconds using plural resources, and includes hours only when
     * there is at least one. Example: 3,725,000 ms is 3725 s, giving 1 hour, 2 minutes and 5
     * seconds. isAlready picks the "played" strings over the "total" ones. Zero or negative time
     * gives an empty string.
     */
    private fun formatTime(time: Long, isAlready: Boolean): String {
        var resultTime = ""
        if (time <= 0) {
            return resultTime
        }
        val j = (time / 1000).toInt()
        val sec = j % 60
        val min = j / 60 % 60
        val hour = j / 3600
        if (hour > 0) {
            val hourStr = context.resources.getQuantityString(ResourceIds30.statusBarStyleRes, hour, hour)
            val minStr = context.resources.getQuantityString(ResourceIds30.titleBarStyleRes, min, min)
            val secStr = context.resources.getQuantityString(ResourceIds30.navigationBarStyleRes, sec, sec)
            return if (isAlready) {
                context.resources.getString(StringIds.hoursPlayed, hourStr, minStr, secStr)
            } else {
                context.resources.getString(StringIds.hoursTotal, hourStr, minStr, secStr)
            }
        } else {
            val minStr = context.resources.getQuantityString(ResourceIds30.titleBarStyleRes, min, min)
            val secStr = context.resources.getQuantityString(ResourceIds30.navigationBarStyleRes, sec, sec)
            return if (isAlready) {
                context.resources.getString(StringIds.minutesPlayed, minStr, secStr)
            } else {
                context.resources.getString(StringIds.minutesTotal, minStr, secStr)
            }
        }
    }

    /**
     * Shared by the per-button delegates. When focus leaves a button, the three-second fade is
     * re-posted unless the player is prepared or idle. When focus arrives, the flag is set and the
     * bar refreshed, so it stays shown.
     */
    private fun handleAccessibilityEvent(accessibilityEvent: AccessibilityEvent) {
        if (accessibilityEvent.eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED) {
            mBottomHasAccessibilityFocus = false
            if (!isPrepared() && !isIdle()) {
                postDelayed(mCardFadeOut, 3000L)
            }
        }
        if (accessibilityEvent.eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
            mBottomHasAccessibilityFocus = true
            onProgressUpdate()
        }
    }

    /**
     * Installed only if a screen reader is on when the view is created. On focus, the layout's
     * description is rebuilt from the player's duration and position before the event goes out, so
     * the reader speaks current values.
     */
    private fun setProgressAccessibility() {
        if (ScreenReaderUtils.getInstance().isScreenReaderEnabled()) {
            progressLayout?.accessibilityDelegate = object : View.AccessibilityDelegate() {
                override fun sendAccessibilityEventUnchecked(
                    view: View,
                    accessibilityEvent: AccessibilityEvent
                ) {
                    if (accessibilityEvent.eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED) {
                        mBottomHasAccessibilityFocus = false
                        if (!isPrepared()) {
                            postDelayed(mCardFadeOut, 3000L)
                        }
                    }
                    if (accessibilityEvent.eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
                        val layout = progressLayout
                        layout?.contentDescription = this@WiseVideoCardController.context.resources
                            .getString(
                                StringIds.progressDescription,
                                formatTime(mediaPlayer?.getDuration() ?: 0L, true),
                                formatTime(mediaPlayer?.getCurrentPosition() ?: 0L, false)
                            )
                        mBottomHasAccessibilityFocus = true
                        onProgressUpdate()
                    }
                    super.sendAccessibilityEventUnchecked(view, accessibilityEvent)
                }
            }
        }
    }

    /**
     * Offline, only a toast appears. With fullScreenOnly set, nothing is sent. Otherwise the
     * listener gets a play request and state event 5/1 is reported.
     */
    private fun startPlayback() {
        if (!NetworkUtil.hasActiveNetwork(context)) {
            showNetworkToast()
            return
        }
        if (fullScreenOnly) {
            return
        }
        videoEventListener?.onPlayRequest()
        notifyStateChanged(5, 1)
    }

    /**
     * Hides the shortcuts, then picks both play/pause icons from the player's prepared flag; with
     * no player the icons are left unchanged.
     */
    private fun onPlaybackCompleted() {
        shortcutLayout?.visibility = View.GONE
        syncMuteState()
        mediaPlayer?.let {
            if (it.isPrepared()) {
                showPauseIcon()
                showBottomPauseIcon()
            } else {
                showPlayIcon()
                showBottomPlayIcon()
            }
        }
    }

    /**
     * The bottom play/pause icon is refreshed only in full screen; the card view just hides the
     * centre button and shows the shortcuts.
     */
    private fun onPlayingResumed() {
        syncMuteState()
        shortcutLayout?.visibility = View.VISIBLE
        playButton?.visibility = View.GONE
        if (isFullScreenMode()) {
            mediaPlayer?.let {
                if (it.isPrepared()) {
                    showBottomPauseIcon()
                } else {
                    showBottomPlayIcon()
                }
            }
        }
    }

    /**
     * Leaves full screen first, then stops the progress loop, hides the bar and restores the cover
     * and centre play button.
     */
    private fun onPlayerStopped() {
        if (isFullScreenMode()) {
            onExitFullScreenRequest()
        }
        shortcutLayout?.visibility = View.GONE
        removeCallbacks(mShowProgress)
        onFadeOut()
        updateBgImage()
        playButton?.visibility = View.VISIBLE
    }

    /**
     * In full screen, the bar is pinned visible and a dialog is built whose button and back key
     * both leave full screen and reset to idle. Offline, the message says so. When auto play is
     * not allowed, no dialog appears and the view resets. In the card view it only resets.
     */
    private fun showErrorDialog() {
        if (isFullScreenMode()) {
            val dialogBuilder =
                ComponentRepository.getRepository().lookup("AGDialog").create(DialogBuilder::class.java)
            shortcutLayout?.visibility = View.GONE
            removeCallbacks(mCardFadeOut)
            mBottomLayout?.visibility = View.VISIBLE
            dialogBuilder.setWindowSize(-2, 8)
            dialogBuilder.setStyle { _, _, _ ->
                videoEventListener?.onExitFullScreen()
                resetToIdle()
            }
            // Only the back key is consumed; any other key returns false and passes through.
            dialogBuilder.setOnKeyListener(DialogInterface.OnKeyListener { _, key, _ ->
                if (key != KeyEvent.KEYCODE_BACK) {
                    return@OnKeyListener false
                }
                dialogBuilder.dismiss("showFailedDialog")
                videoEventListener?.onExitFullScreen()
                resetToIdle()
                return@OnKeyListener true
            })
            if (!NetworkUtil.hasActiveNetwork(mContext)) {
                dialogBuilder.setMessage2(mContext?.getString(StringIds.noNetworkMessage))
                dialogBuilder.show(mContext, "showFailedDialog")
                return
            }
            if (!isAutoPlayAllowed()) {
                resetToIdle()
                return
            }
            dialogBuilder.setMessage2(mContext?.getString(StringIds.playFailedMessage))
            dialogBuilder.show(mContext, "showFailedDialog")
        } else {
            resetToIdle()
        }
    }

    /**
     * Subclasses can return false so a play failure resets the view instead of showing the failure
     * dialog.
     */
    protected open fun isAutoPlayAllowed(): Boolean {
        return true
    }

    /**
     * Reuses one listener per controller and calls enable on every call, which also restarts it
     * after onViewHidden disabled it.
     */
    private fun setupAutoRotate(context: Context?) {
        if (context != null && autoRotateEnabled) {
            if (autoRotateListener == null) {
                autoRotateListener = AutoRotateListener(
                    context,
                    3,
                    this
                )
            }
            autoRotateListener?.enable()
        }
    }

    /**
     * Each call replaces the handler, so onDetachedFromWindow clears only the most recent one's
     * pending task.
     */
    private fun scheduleDelayedInit() {
        if (mContext is Activity) {
            handler = Handler()
            handler?.postDelayed(DelayedInitTask(), 30L)
        }
    }

    /**
     * In full screen, the bar is pinned by cancelling the fade. In the card view, the centre play
     * button appears only while the bar is not visible.
     */
    private fun onPausedState() {
        shortcutLayout?.visibility = View.GONE
        if (isFullScreenMode()) {
            removeCallbacks(mCardFadeOut)
            mBottomLayout?.visibility = View.VISIBLE
        } else {
            if (mBottomLayout?.visibility != View.VISIBLE) {
                playButton?.visibility = View.VISIBLE
            }
        }
        playButton?.isSelected = false
        showPlayIcon()
        showBottomPlayIcon()
    }

    /**
     * The card view fades the cover over 300 ms and posts bgHideTask with the same delay to hide
     * it at the end; full screen hides it at once.
     */
    private fun animateBackgroundOut() {
        if (isFullScreenMode()) {
            setBgImageVisibility(View.GONE)
        } else {
            val alphaAnimation = AlphaAnimation(1.0f, 0.0f)
            alphaAnimation.fillBefore = true
            alphaAnimation.duration = 300L
            backgroundImage?.startAnimation(alphaAnimation)
            postDelayed(bgHideTask, 300L)
        }
    }

    /**
     * The mute icons are updated twice. syncMuteState follows the listener's icon preferences,
     * then refreshMuteState sets them whatever the listener says.
     */
    private fun onPlaying() {
        if (isFullScreenMode()) {
            post(mShowProgress)
        }
        syncMuteState()
        refreshMuteState()
        animateBackgroundOut()
        shortcutLayout?.visibility = View.GONE
        playButton?.visibility = View.GONE
        showPauseIcon()
        showBottomPauseIcon()
        onProgressUpdate()
    }

    private fun onIdle() {
        onFadeOut()
        shortcutLayout?.visibility = View.VISIBLE
        playButton?.visibility = View.GONE
    }

    private fun onPreparing() {
        post(mShowProgress)
        syncMuteState()
    }

    /**
     * Shows the view for a non-empty url and hides it for a null or empty one; a null view is
     * ignored.
     */
    private fun setVisibilityByUrl(imageView: ImageView?, url: String?) {
        if (TextUtils.isEmpty(url)) {
            if (imageView == null) {
                return
            }
            imageView.visibility = View.GONE
        } else {
            if (imageView == null) {
                return
            }
            imageView.visibility = View.VISIBLE
        }
    }

    /**
     * Unlike syncMuteState, this sets the icons even when the listener declines them.
     */
    private fun refreshMuteState() {
        val isMute = isMuted()
        applyMuteState(isMute)
        if (isMute) {
            showMutedIcons()
        } else {
            showUnmuteIcons()
        }
    }

    /**
     * Without a media id, it falls back to mCurrentMuteState == 1. Otherwise the stored status
     * decides: 1 is muted, any other stored value or none is unmuted, and -1 defers to auto play
     * or the global mute flag but never mutes in full screen. Example: stored -1, auto play
     * allowed, card view gives muted.
     */
    private fun isMuted(): Boolean {
        if (TextUtils.isEmpty(mediaId)) {
            return mCurrentMuteState == 1
        }
        val volumeStatus =
            PlayPositionStore.getVolumeStatus(mediaId)
        val isMute = PlayerConfigHolder.isMute()
        VideoKitProvider.instance.i(TAG, "volumeStatus = $volumeStatus")
        return if (volumeStatus == null || volumeStatus != -1) {
            volumeStatus != null && volumeStatus == 1
        } else {
            (shouldAutoPlay() || isMute) && !isFullScreenMode()
        }
    }

    /**
     * Setting 2 turns auto play off. Setting 1 allows it only on WLAN with no mobile connection.
     * Otherwise it depends on the battery level being above 30 percent.
     */
    open fun shouldAutoPlay(): Boolean {
        val videoSettingStatus = VideoSettingStore.INSTANCE.getVideoSettingStatus(context)
        if (videoSettingStatus == 2) {
            VideoKitProvider.instance.d(TAG, "close auto play")
            return false
        } else if (videoSettingStatus == 1 &&
            (!NetworkUtil.isWifiConntection(context) || NetworkUtil.isMobileConntection(context))
        ) {
            return false
        } else {
            // Example: at battery level 30, auto play is refused; at 31 it is allowed.
            return VideoUtil.getBatteryLevel() > 30
        }
    }

    /**
     * Pins the activity to the display's current rotation: 90 maps to landscape, 270 to reverse
     * landscape, and 0 or 180 to portrait.
     */
    private fun lockOrientationToDisplay() {
        if (mContext is Activity) {
            val display: Display =
                (mContext as Activity).windowManager.getDefaultDisplay()
            val rotation = display.rotation
            if (rotation == Surface.ROTATION_90) {
                (mContext as Activity).requestedOrientation =
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                return
            } else if (rotation != Surface.ROTATION_270) {
                (mContext as Activity).requestedOrientation =
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                return
            } else {
                (mContext as Activity).requestedOrientation =
                    ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                return
            }
        }
    }

    /**
     * Stores 2 after unmuting and 1 after muting; isMuted treats only 1 as muted. Reports state
     * event 17 for mute and 18 for unmute.
     */
    private fun toggleMute() {
        val eventCode: Int
        if (isMuted()) {
            applyMuteState(false)
            PlayPositionStore.setVolumeStatus(mediaId, 2)
            eventCode = 18
        } else {
            PlayPositionStore.setVolumeStatus(mediaId, 1)
            applyMuteState(true)
            eventCode = 17
        }
        notifyStateChanged(5, eventCode)
    }

    /**
     * Icons change only when a listener exists and agrees; with no listener, nothing happens.
     */
    private fun applyMuteState(isMute: Boolean) {
        val listener = videoEventListener
        if (isMute) {
            if (listener != null && listener.shouldShowMuteIcon()) {
                showMutedIcons()
            }
        } else if (listener != null && listener.shouldShowSoundIcon()) {
            showUnmuteIcons()
        }
    }

    private fun syncMuteState() {
        applyMuteState(isMuted())
    }

    /**
     * Sends a single announcement event through the accessibility manager, only when a screen
     * reader is on and the manager is enabled.
     */
    private fun announceText(annouce: String) {
        if (ScreenReaderUtils.getInstance().isScreenReaderEnabled()) {
            val obtain: AccessibilityManager =
                context.applicationContext
                    .getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
            if (obtain.isEnabled) {
                val eventObtain: AccessibilityEvent = AccessibilityEvent.obtain()
                eventObtain.eventType = AccessibilityEvent.TYPE_ANNOUNCEMENT
                eventObtain.className = context.javaClass.name
                eventObtain.packageName = context.applicationContext.packageName
                eventObtain.text.add(annouce)
                obtain.sendAccessibilityEvent(eventObtain)
            }
        }
    }

    /**
     * Disables the card listener and forgets the saved angle; the listener object is kept for
     * reuse by initOrientationListener.
     */
    private fun releaseOrientationListener() {
        orientationListener?.disable()
        savedOrientation = -1
    }

    private fun releaseAutoRotate() {
        autoRotateListener?.disable()
    }

    /**
     * Routes focus events on a bottom button into handleAccessibilityEvent.
     */
    private inner class CardAccessibilityDelegate : View.AccessibilityDelegate() {
        override fun sendAccessibilityEventUnchecked(
            view: View,
            accessibilityEvent: AccessibilityEvent
        ) {
            handleAccessibilityEvent(accessibilityEvent)
            super.sendAccessibilityEventUnchecked(view, accessibilityEvent)
        }

        override fun sendAccessibilityEvent(host: View, eventType: Int) {
            // 4 equals AccessibilityEvent.TYPE_VIEW_SELECTED; those events are dropped here.
            if (eventType == 4) {
                return
            }
            super.sendAccessibilityEvent(host, eventType)
        }
    }

    /**
     * Each button gets its own delegate instance, and all of them forward to the same handler.
     */
    private fun setAccessibilityDelegates() {
        if (ScreenReaderUtils.getInstance().isScreenReaderEnabled()) {
            pauseView?.accessibilityDelegate = CardAccessibilityDelegate()
            fullMuteButton?.accessibilityDelegate = CardAccessibilityDelegate()
            lockButton?.accessibilityDelegate = CardAccessibilityDelegate()
            bottomPlayButton?.accessibilityDelegate = CardAccessibilityDelegate()
            muteButton?.accessibilityDelegate = CardAccessibilityDelegate()
            speedButton?.accessibilityDelegate = CardAccessibilityDelegate()
        }
    }

    /**
     * If the bar is showing, it is hidden. In the prepared state, full screen re-shows the bar and
     * announces it, while the card view shows the centre play button; both return early. If the
     * bar is hidden, it appears only when prepared, playing, completed or in full screen, and
     * onProgressUpdate re-arms the fade. Paths that reach the end announce show or hide.
     */
    private fun toggleBottomVisibility() {
        val string = if (mShowing) {
            onFadeOut()
            if (isPrepared()) {
                if (isFullScreenMode()) {
                    mBottomLayout?.visibility = View.VISIBLE
                    context.resources.getString(StringIds.accessibilityBottomShow).also { announceText(it) }
                } else {
                    mBottomLayout?.visibility = View.GONE
                    playButton?.visibility = View.VISIBLE
                }
                playButton?.setImageResource(DrawableIds.playIcon)
                return
            }
            context.resources.getString(StringIds.accessibilityBottomHide)
        } else if (!isPrepared() && !isPlaying() && !isPlayCompleted() && !isFullScreenMode()) {
            return
        } else {
            pauseView?.visibility = View.VISIBLE
            onProgressUpdate()
            context.resources.getString(StringIds.accessibilityBottomShow)
        }
        announceText(string)
    }

    private fun showBottomPlayIcon() {
        bottomPlayButton?.setImageResource(DrawableIds.playIcon)
        bottomPlayButton?.contentDescription = context.resources.getString(StringIds.playDescription)
    }

    private fun showBottomPauseIcon() {
        bottomPlayButton?.setImageResource(DrawableIds.pauseIcon)
        bottomPlayButton?.contentDescription = context.resources.getString(StringIds.pauseDescription)
    }

    private fun showMutedIcons() {
        muteButton?.setImageResource(DrawableIds.mutedIcon)
        fullMuteButton?.setImageResource(DrawableIds.mutedIcon)
        muteButton?.contentDescription = context.resources.getString(StringIds.mutedDescription)
        fullMuteButton?.contentDescription = context.resources.getString(StringIds.mutedDescription)
    }

    private fun showPauseIcon() {
        pauseView?.setImageResource(DrawableIds.pauseIcon)
        pauseView?.contentDescription = context.resources.getString(StringIds.pauseDescription)
    }

    /**
     * 64 equals AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS; 500 ms after a click, focus
     * moves to the pause control.
     */
    private fun restoreFocusAfterClick() {
        if (ScreenReaderUtils.getInstance().isScreenReaderEnabled()) {
            pauseView?.postDelayed({
                pauseView?.performAccessibilityAction(64, null)
            }, 500L)
        }
    }

    /**
     * Besides the shared focus handling, this delegate drops selected and content-changed events
     * from the seek bar, so progress ticks send neither.
     */
    private fun setSeekBarAccessibility() {
        if (ScreenReaderUtils.getInstance().isScreenReaderEnabled() && seekBar != null) {
            seekBar?.accessibilityDelegate = object : View.AccessibilityDelegate() {
                override fun sendAccessibilityEvent(host: View, eventType: Int) {
                    if (eventType == 4) {
                        return
                    }
                    super.sendAccessibilityEvent(host, eventType)
                }

                override fun sendAccessibilityEventUnchecked(
                    view: View,
                    accessibilityEvent: AccessibilityEvent
                ) {
                    if (accessibilityEvent.eventType == AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED) {
                        return
                    }
                    if (accessibilityEvent.eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED) {
                        mBottomHasAccessibilityFocus = false
                        if (!isPrepared()) {
                            postDelayed(mCardFadeOut, 3000L)
                        }
                    }
                    if (accessibilityEvent.eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
                        mBottomHasAccessibilityFocus = true
                        onProgressUpdate()
                    }
                    super.sendAccessibilityEventUnchecked(view, accessibilityEvent)
                }
            }
        }
    }

    private fun showPlayIcon() {
        pauseView?.setImageResource(DrawableIds.playIcon)
        pauseView?.contentDescription = context.resources.getString(StringIds.playDescription)
    }

    private fun showUnmuteIcons() {
        muteButton?.setImageResource(DrawableIds.unmutedIcon)
        fullMuteButton?.setImageResource(DrawableIds.unmutedIcon)
        muteButton?.contentDescription = context.resources.getString(StringIds.unmutedDescription)
        fullMuteButton?.contentDescription = context.resources.getString(StringIds.unmutedDescription)
    }

    /**
     * In full screen on an Activity, it leaves full screen and returns true; otherwise it defers
     * to the superclass.
     */
    override fun isOverlayEnabled(): Boolean {
        if (mContext is Activity && isFullScreenMode()) {
            onExitFullScreenRequest()
            return true
        }
        return super.isOverlayEnabled()
    }

    override fun resetLayout() {
        super.resetLayout()
        lastRotation = 0f
    }

    /**
     * Runs for view state 11. It records the activity angle as both baseOrientation and
     * savedOrientation, enables the card listener and pins the activity to the current display
     * rotation. Auto-rotation starts 30 ms later through DelayedInitTask.
     */
    protected open fun onViewShown() {
        if (autoRotateEnabled) {
            scheduleDelayedInit()
        }
        if (mContext is Activity) {
            baseOrientation = PlayPositionStore.getActivityOrientation(mContext as Activity)
            savedOrientation = PlayPositionStore.getActivityOrientation(mContext as Activity)
        }
        replayLayout?.visibility = View.INVISIBLE
        topLayout?.visibility = View.VISIBLE
        playButton?.visibility = View.GONE
        mediaPlayer?.let {
            if (it.isPrepared()) {
                showBottomPauseIcon()
            } else {
                showBottomPlayIcon()
            }
        }
        speedButton?.setImageResource(DrawableIds.speedIcon)
        speedButton?.contentDescription = context.resources.getString(StringIds.speedDescription)
        post(mShowProgress)
        onProgressUpdate()
        initOrientationListener(context)
        lockOrientationToDisplay()
        syncMuteState()
    }

    /**
     * The centre play button returns only when a url is set; the bar and shortcuts are hidden
     * either way.
     */
    protected open fun resetToIdle() {
        onFadeOut()
        if (TextUtils.isEmpty(mUrl)) {
            playButton?.visibility = View.GONE
        } else {
            playButton?.visibility = View.VISIBLE
        }
        updateBgImage()
        mBottomLayout?.visibility = View.GONE
        shortcutLayout?.visibility = View.GONE
    }

    /**
     * Runs for view state 10: it stops auto-rotation and restores the lock icon, replay layout and
     * pause control of the card view.
     */
    protected open fun onViewHidden() {
        onProgressUpdate()
        releaseAutoRotate()
        lockButton?.setImageResource(DrawableIds.lockIcon)
        lockButton?.contentDescription = context.resources.getString(StringIds.lockDescription)
        topLayout?.visibility = View.INVISIBLE
        replayLayout?.visibility = View.VISIBLE
        pauseView?.visibility = View.VISIBLE
        syncMuteState()
    }

    override fun getBackImage(): ImageView? {
        return backgroundImage
    }

    /** The full-screen icon: the buttons that switch the screen mode. */
    override fun setFullIconVisibility(visibility: Int) {
        speedButton?.visibility = visibility
        lockButton?.visibility = visibility
    }

    /**
     * Has no effect when the top layout's params are not margin params.
     */
    override fun setTopBarMargin(marginTop: Int) {
        (topLayout?.layoutParams as? MarginLayoutParams)?.let {
            it.topMargin = marginTop
            topLayout?.layoutParams = it
        }
    }

    /**
     * Returns 0 while seeking, with no player, when media is inactive, or below play state 3.
     * Otherwise it stores the player's duration and position under videoKey, refreshes the seek
     * bar and both labels, and returns the value read from getDuration.
     */
    override fun getCurrentPosition(): Int? {
        var position: Int? = 0
        if (mediaPlayer != null && !seeking && isMediaActive()) {
            if (mCurrentPlayState < 3) {
                return position
            }
            val current = mediaPlayer?.getDuration()?.toInt()
            val total = mediaPlayer?.getCurrentPosition()?.toInt()
            VideoInfoStore.instance.putFirstLong(videoKey, mediaPlayer?.getDuration())
            VideoInfoStore.instance.putSecondLong(videoKey, mediaPlayer?.getCurrentPosition())
            if (seekBar != null) {
                // A non-positive value disables the bar so it cannot be dragged.
                if ((total ?: 0) > 0) {
                    seekBar?.isEnabled = true
                    val max = total ?: 0
                    val pos = if (max != 0) {
                        ((current ?: 0) * 1.0 / max * (seekBar?.max ?: 0)).toInt()
                    } else {
                        0
                    }
                    seekBar?.progress = pos
                } else {
                    seekBar?.isEnabled = false
                }
                val percent = mediaPlayer?.getVideoWidth()
                if ((percent ?: 0) >= 95) {
                    seekBar?.let { it.secondaryProgress = it.max }
                } else {
                    seekBar?.secondaryProgress = (percent ?: 0) * 10
                }
            }
            totalTimeView?.text = formatTime(total ?: 0)
            currentTimeView?.text = formatTime(current ?: 0)
            if (current != null) {
                position = current
            }
        }
        return position
    }

    override fun getLayoutId(): Int {
        return LayoutIds.cardController
    }

    /**
     * Offline, it shows a toast and returns false without consulting the superclass.
     */
    override fun isNetworkTipRequired(): Boolean {
        if (!NetworkUtil.hasActiveNetwork(mContext)) {
            showNetworkToast()
            return false
        }
        return super.isNetworkTipRequired()
    }

    override fun onEnterFullScreenRequest() {
        // Clearing reachedEnd makes AutoRotateListener again ignore readings that map to the
        // initial angle.
        reachedEnd = false
        super.onEnterFullScreenRequest()
    }

    /**
     * Hides the bar only while mShowing is set and leaves timers alone; callers cancel
     * mCardFadeOut themselves where needed.
     */
    override fun onFadeOut() {
        if (mShowing) {
            mBottomLayout?.visibility = View.GONE
            mShowing = false
        }
    }

    /**
     * Creates the card listener once per controller and enables it on every call.
     */
    open fun initOrientationListener(context: Context?) {
        if (context == null) {
            return
        }
        if (orientationListener == null) {
            orientationListener = ScreenOrientationListener(
                context,
                3,
                this
            )
        }
        orientationListener?.enable()
    }

    override fun enterFullScreen(context: Context) {
        super.enterFullScreen(context)
        if (context is Activity) {
            context.window.navigationBarColor = Color.BLACK
        }
    }

    /**
     * Only the centre play button and the cover are bound here; the bottom bar views are bound
     * later, in onCreateView.
     */
    override fun onInit() {
        super.onInit()
        playButton = mControllerView?.findViewById(ViewIds.cardPlayButton)
        playButton?.setOnClickListener(this)
        backgroundImage = mControllerView?.findViewById(ViewIds.backgroundImage)
    }

    /**
     * Returns at once after the first inflation. Otherwise it collects the window modes that
     * select the alternate bottom layout.
     */
    override fun onCreateView() {
        if (bottomView != null) {
            return
        }
        var inMultiWindowMode = false
        var optimizationEnabled = false
        var multiWindowUi = false
        if (mContext is ComponentActivity) {
            inMultiWindowMode = MultiWindowUtils.isFreeformMode(mContext as ComponentActivity)
            optimizationEnabled = MultiWindowUtils.isSplitScreenMode(mContext as ComponentActivity)
            if (!DeviceUtil.isTablet() && MultiWindowUtils.getInstance()
                    .isOptimizationEnabled()
            ) {
                multiWindowUi =
                    ScreenUiHelper.isInMultiWindow(mContext as Activity)
            }
        }
        val ageAdapterMode = FontScaleUtils.isAgeAdapterMode(mContext)
        // The alternate stub is used in age-adapter font mode, free-form, split screen, or the
        // phone multi-window UI.
        if ((ageAdapterMode || inMultiWindowMode || optimizationEnabled || multiWindowUi) && bottomStub == null) {
            bottomStub = mControllerView?.findViewById(ViewIds.ageAdapterBottomStub)
        }
        // Falls back to the regular stub when no mode applies or the alternate id is not found.
        if (bottomStub == null) {
            bottomStub = mControllerView?.findViewById(ViewIds.bottomStub)
        }
        if (bottomView == null) {
            bottomView = bottomStub?.inflate()
        }
        mBottomLayout = bottomView?.findViewById(ViewIds.bottomLayout)
        pauseView = bottomView?.findViewById(ViewIds.pauseButton)
        topLayout = bottomView?.findViewById(ViewIds.topLayout)
        replayLayout = bottomView?.findViewById(ViewIds.replayLayout)
        progressLayout = bottomView?.findViewById(ViewIds.progressLayout)
        progressLayout?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        progressLayout?.isClickable = true
        currentTimeView = bottomView?.findViewById(ViewIds.currentTime)
        FontScaleUtils.applyHugeTextSize(
            mContext,
            currentTimeView,
            this.context.resources.getDimension(ResIdPairHolder.titleResId)
        )
        totalTimeView = bottomView?.findViewById(ViewIds.totalTime)
        FontScaleUtils.applyHugeTextSize(
            mContext,
            totalTimeView,
            this.context.resources.getDimension(ResIdPairHolder.titleResId)
        )
        seekBar = bottomView?.findViewById(ViewIds.seekBar)
        speedButton = bottomView?.findViewById(ViewIds.speedButton)
        muteButton = bottomView?.findViewById(ViewIds.muteButton)
        lockButton = bottomView?.findViewById(ViewIds.lockButton)
        fullMuteButton = bottomView?.findViewById(ViewIds.fullMuteButton)
        bottomPlayButton = bottomView?.findViewById(ViewIds.bottomPlayButton)
        shortcutLayout = bottomView?.findViewById(ViewIds.shortcutLayout)
        pauseView?.setOnClickListener(this)
        speedButton?.setOnClickListener(this)
        lockButton?.setOnClickListener(this)
        muteButton?.setOnClickListener(this)
        fullMuteButton?.setOnClickListener(this)
        bottomPlayButton?.setOnClickListener(this)
        seekBar?.setOnSeekBarChangeListener(this)
        shortcutLayout?.setClickable(false)
        speedButton?.contentDescription = context.resources.getString(StringIds.lockDescription)
        lockButton?.contentDescription = context.resources.getString(StringIds.lockDescription)
        pauseView?.contentDescription = context.resources.getString(StringIds.playDescription)
        bottomPlayButton?.contentDescription = context.resources.getString(StringIds.playDescription)
        playButton?.contentDescription = context.resources.getString(StringIds.cardPlayDescription)
        seekBar?.let {
            val padding = it.paddingStart
            // Time labels swap sides in right-to-left layouts.
            if (ResourceFlagChecker.INSTANCE.isResourceFlagSet(it.context)) {
                totalTimeView?.setPadding(padding, 0, 0, 0)
                currentTimeView?.setPadding(0, 0, padding, 0)
            } else {
                currentTimeView?.setPadding(padding, 0, 0, 0)
                totalTimeView?.setPadding(0, 0, padding, 0)
            }
        }
        // Registers this controller as an observer, so onStateChanged can keep destroyed current.
        if (mContext is ComponentActivity) {
            lifecycle = (mContext as ComponentActivity).lifecycle
            lifecycle?.addObserver(this)
        }
        setSeekBarAccessibility()
        setProgressAccessibility()
        setOnClickListener(this)
        setAccessibilityDelegates()
    }

    /**
     * Routes clicks by identity: the pause and bottom play buttons go to handleBackPress, the
     * speed and lock buttons to handleScreenModeChange. A click on the controller itself toggles
     * the bar only when a screen reader is on and the player is not prepared; otherwise taps
     * arrive through onSingleTapConfirmed.
     */
    override fun onClick(view: View) {
        if (view === playButton) {
            startPlayback()
            restoreFocusAfterClick()
        } else if (view === pauseView || view === bottomPlayButton) {
            handleBackPress()
        } else if (view === muteButton || view === fullMuteButton) {
            toggleMute()
        } else if (view === speedButton || view === lockButton) {
            handleScreenModeChange()
        } else if (view == this && ScreenReaderUtils.getInstance()
                .isScreenReaderEnabled() && !isPrepared()
        ) {
            removeCallbacks(mCardFadeOut)
            toggleBottomVisibility()
        }
    }

    /**
     * The card listener is released only in normal mode, so the full-screen case keeps it; the
     * handler's pending DelayedInitTask is always dropped.
     */
    override fun onDetachedFromWindow() {
        if (isNormalMode()) {
            releaseOrientationListener()
            savedOrientation = -1
        }
        super.onDetachedFromWindow()
        handler?.removeCallbacksAndMessages(null)
    }

    /**
     * Returning false leaves double taps unhandled.
     */
    override fun onDoubleTap(motionEvent: MotionEvent): Boolean {
        return false
    }

    /**
     * Acts only on user drags and updates the current-time label at once. With a screen reader on,
     * the seek, progress restart and play request happen immediately instead of waiting for
     * onStopTrackingTouch.
     */
    override fun onProgressChanged(seekBar: HwSeekBar, progress: Int, fromUser: Boolean) {
        if (fromUser) {
            if (!isMediaActive()) {
                return
            }
            if (mediaPlayer != null) {
                val total = mediaPlayer?.getCurrentPosition()
                val max = this.seekBar?.max ?: 0
                val pos = if (max != 0) {
                    ((if (total == null) 0L else progress * total) / max).toInt()
                } else {
                    0
                }
                currentTimeView?.text = formatTime(pos)
                if (ScreenReaderUtils.getInstance().isScreenReaderEnabled()) {
                    mediaPlayer?.seekTo(pos.toLong())
                    seeking = false
                    post(mShowProgress)
                    onProgressUpdate()
                    if (isPrepared()) {
                        videoEventListener?.onPlayRequest()
                    }
                }
            }
        }
    }

    override fun onSingleTapConfirmed(motionEvent: MotionEvent): Boolean {
        if (!ScreenReaderUtils.getInstance().isScreenReaderEnabled()) {
            toggleBottomVisibility()
        }
        return true
    }

    /**
     * Reports state event 5/12, then freezes progress updates and cancels the fade so the bar
     * stays up during the drag.
     */
    override fun onStartTrackingTouch(seekBar: HwSeekBar) {
        notifyStateChanged(5, 12)
        seeking = true
        removeCallbacks(mShowProgress)
        removeCallbacks(mCardFadeOut)
    }

    /**
     * Only ON_RESUME and ON_DESTROY from a ComponentActivity change destroyed; every other event
     * returns.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (source is ComponentActivity) when (event) {
            Lifecycle.Event.ON_RESUME -> destroyed = false
            Lifecycle.Event.ON_DESTROY -> destroyed = true
            else -> return
        }
    }

    /**
     * Converts the bar's progress to a time, scaling by seekBar.max, then seeks and clears
     * seeking. After that it restarts the progress loop and fade timer and asks for playback when
     * prepared.
     */
    override fun onStopTrackingTouch(seekBar: HwSeekBar) {
        if (!isMediaActive()) {
            return
        }
        if (mediaPlayer != null) {
            val total = mediaPlayer?.getCurrentPosition()
            val max = this.seekBar?.max ?: 0
            val pos = if (max != 0) {
                ((if (total == null) 0L else total * seekBar.progress) / max).toInt()
            } else {
                0
            }
            mediaPlayer?.seekTo(pos.toLong())
            seeking = false
            post(mShowProgress)
            onProgressUpdate()
            if (isPrepared()) {
                videoEventListener?.onPlayRequest()
            }
        }
    }

    /**
     * Acts only after AutoRotateListener exists and only in full screen: a hidden window stops its
     * callbacks and a visible one restarts them.
     */
    override fun onWindowVisibilityChanged(visibility: Int) {
        if (autoRotateListener == null) {
            return
        }
        if (isFullScreenMode()) {
            if (visibility == View.VISIBLE) {
                autoRotateListener?.enable()
            } else {
                autoRotateListener?.disable()
            }
        }
    }

    /**
     * Shows the bar and restarts the three-second fade. While a screen reader holds focus on the
     * bar, the fade is not re-posted, so the bar stays until focus leaves.
     */
    override fun onProgressUpdate() {
        if (!mShowing) {
            mBottomLayout?.visibility = View.VISIBLE
            mShowing = true
        }
        removeCallbacks(mCardFadeOut)
        if (!ScreenReaderUtils.getInstance().isScreenReaderEnabled() || !mBottomHasAccessibilityFocus) {
            postDelayed(mCardFadeOut, 3000L)
        }
    }

    protected fun updateBgImage() {
        // Skipped when no player is attached, so the cover keeps its current visibility.
        if (mediaPlayer == null) {
            return
        }
        setBgImageVisibility(if (TextUtils.isEmpty(bgImageUrl)) View.GONE else View.VISIBLE)
    }

    /**
     * Cancels any running fade and its pending hide, so a new visibility is not overridden 300 ms
     * later.
     */
    private fun setBgImageVisibility(visibility: Int) {
        backgroundImage?.clearAnimation()
        removeCallbacks(bgHideTask)
        backgroundImage?.visibility = visibility
    }

    /**
     * Shows the network-change dialog, passing the WLAN text when one is set.
     */
    override fun onRetry() {
        val dialog = if (wifiWLanStr != null) {
            VideoNetChangeDialog(
                mContext,
                wifiWLanStr
            )
        } else VideoNetChangeDialog(mContext)
        dialog.setCallBack(object : VideoNetChangeDialog.PlayCallback {
            override fun onContinue() {
                // Continuing is blocked for alwaysShowBottom outside an Activity and, in normal
                // mode, when offline.
                if (alwaysShowBottom && mContext !is Activity) {
                    return
                }
                if (!NetworkUtil.hasActiveNetwork(mContext) &&
                    isNormalMode()
                ) {
                    VideoKitProvider.instance
                        .i(TAG, "continue Play No Net")
                    Toast.makeText(context, StringIds.noNetworkMessage, Toast.LENGTH_SHORT).show()
                    return
                }
                playButton?.visibility = View.GONE
                // If the activity was destroyed, it walks the global video map and starts each
                // visible view whose url contains this url. Otherwise it asks the listener to
                // play.
                if (destroyed) {
                    VideoKitProvider.instance
                        .d(TAG, "WiseVideo Destroy dialog click start video")
                    val it = WiseVideoView.getWiseVideoMap().iterator()
                    while (it.hasNext()) {
                        val wiseVideoView = it.next()
                        val elementUrl = wiseVideoView.getUrl()
                        if (!TextUtils.isEmpty(elementUrl) &&
                            mUrl?.let { elementUrl!!.contains(it) } == true &&
                            !wiseVideoView.isHidden()
                        ) {
                            VideoEntireController.instance
                                .start(wiseVideoView.getVideoKey())
                        }
                        // Every entry is removed, matched or not, so the map is empty once the
                        // loop ends.
                        it.remove()
                    }
                } else if (videoEventListener != null) {
                    videoEventListener?.onPlayRequest()
                }
                notifyStateChanged(5, 1)
            }

            // Cancelling leaves full screen, or reports state event 4/1 when media is inactive in
            // the card view.
            override fun onCancel() {
                if (isFullScreenMode()) {
                    videoEventListener?.onExitFullScreen()
                } else if (!isMediaActive()) {
                    notifyStateChanged(4, 1)
                }
            }
        })
        dialog.show()
    }

    protected fun setBottomVisible(visible: Int) {
        mBottomLayout?.visibility = visible
    }

    /**
     * Copies cover url, landscape, full-screen-only and always-show flags from the params, and
     * shows the play button and cover only when their urls are non-empty.
     */
    override fun setBaseInfo(baseInfo: VideoParams) {
        super.setBaseInfo(baseInfo)
        bgImageUrl = baseInfo.getCoverUrl()
        landscapeAllowed = baseInfo.isShowControls()
        setVisibilityByUrl(playButton, mUrl)
        setVisibilityByUrl(backgroundImage, bgImageUrl)
        fullScreenOnly = baseInfo.hasCover()
        alwaysShowBottom = baseInfo.isEnabled()
        playButton?.visibility = if (TextUtils.isEmpty(mUrl)) View.GONE else View.VISIBLE
    }

    /**
     * Rotates the whole controller view and swaps its layout size on quarter turns, shifting it by
     * half the size difference. Example: a 1080 by 600 view turned to 90 gets translationX 240 (or
     * -240 with the resource flag) and translationY -240, and params of 600 wide by 1080 tall.
     * Angles within 0.001 of the current rotation do nothing.
     */
    override fun setControllerRotation(pitch: Float) {
        if (initialRotation < 0.0f) {
            initialRotation = rotation
        }
        if (abs(pitch - rotation) > 0.001) {
            val width = width
            val height = height
            super.setRotation(pitch)
            // A return to 0, or a half turn from the initial angle, clears the shift.
            if (pitch == 0.0f || abs(initialRotation - pitch) == 180.0f) {
                translationX = 0.0f
                translationY = 0.0f
            } else if (abs(lastRotation - pitch) != 180.0f) {
                translationX =
                    ((if (ResourceFlagChecker.INSTANCE.isResourceFlagSet(context)) (height - width) else (width - height)).toFloat() / 2.0f)
                translationY = (height - width).toFloat() / 2.0f
            }
            val layoutParams = layoutParams
            // A quarter turn swaps the view's width and height.
            if (abs(lastRotation - pitch) != 180.0f) {
                layoutParams.height = width
                layoutParams.width = height
            } else {
                layoutParams.height = height
                layoutParams.width = width
            }
            lastRotation = pitch
            // On API levels above 23, the top layout is also forced to lay out again.
            if (Build.VERSION.SDK_INT > 23) {
                topLayout?.forceLayout()
            }
            requestLayout()
        }
    }

    override fun setEnableFullScreenAnim(enable: Boolean) {
        super.setEnableFullScreenAnim(enable)
        // Auto-rotation runs only while the full-screen animation is off.
        autoRotateEnabled = !enable
    }

    /**
     * After the superclass applies the code, it dispatches: -1 showErrorDialog, 0 resetToIdle, 1
     * onIdle, 2 onPreparing, 3 onPlaying, 4 onPausedState, 5 onPlayerStopped, 6 onPlayingResumed,
     * 7 onPlaybackCompleted; other codes reach only the superclass.
     */
    override fun setPlayState(playState: Int) {
        VideoKitProvider.instance.d(TAG, "$playState")
        super.setPlayState(playState)
        when (playState) {
            -1 -> showErrorDialog()
            0 -> resetToIdle()
            1 -> onIdle()
            2 -> onPreparing()
            3 -> onPlaying()
            4 -> onPausedState()
            5 -> onPlayerStopped()
            6 -> onPlayingResumed()
            7 -> onPlaybackCompleted()
            else -> {
            }
        }
    }

    /**
     * After the superclass applies the state, 10 runs onViewHidden and 11 runs onViewShown; other
     * codes do nothing here.
     */
    override fun setViewState(viewState: Int) {
        super.setViewState(viewState)
        when (viewState) {
            10 -> this.onViewHidden()
            11 -> this.onViewShown()
        }
    }

    companion object {
        private const val TAG = "WiseVideoCardController"
    }
}
