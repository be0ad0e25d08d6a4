/*
 * Drives a video card's own title controls on top of WiseVideoCardController: a seek bar with
 * current and total time labels, a controls panel and a cover icon. onCreateView looks up these
 * views, pads the time labels to match the seek bar, and registers the controller as the seek bar
 * listener, so the drag callbacks below receive the bar's events. While the user drags,
 * onProgressChanged only rewrites the current-time label from a cached position. The player is
 * seeked once, in onStopTrackingTouch. Leaving full screen and clicks on the volume or
 * exit-fullscreen icons hide the status bar again through hideStatusBar.
 */
package com.huawei.appgallery.forum.postslite.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView
import com.huawei.appgallery.forum.base.ForumLog
import com.huawei.appgallery.videokit.impl.WiseVideoCardController
import com.huawei.appgallery.videokit.impl.util.ResourceFlagChecker
import com.huawei.uikit.hwseekbar.widget.HwSeekBar
import com.tortetia.litegames.R

/**
 * video player controller
 */
class PostDetailTitleVideoController @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WiseVideoCardController(context, attrs, defStyleAttr) {

    /**
     * Looked up in onCreateView and null before then, so every use goes through a safe call.
     */
    private var seekBar3: HwSeekBar? = null
    private var currentTimeView3: TextView? = null
    private var totalTimeView3: TextView? = null
    private var controlsLayout: RelativeLayout? = null

    private var coverView: View? = null
    /**
     * Starts at 0 so the first user drag fills it from the player's current position; once it is
     * positive, later drags reuse it.
     */
    private var cachedDuration: Long? = 0

    /**
     * Acts only for an Activity context: the layout flags let content extend under the status bar,
     * and FLAG_FULLSCREEN hides the bar.
     */
    private fun hideStatusBar() {
        if (context is Activity) {
            val window = (context as Activity).window
            window?.decorView?.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
            window?.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
    }

    override fun getLayoutId() = R.layout.forum_postslite_controller_video_title2

    override fun onCreateView() {
        super.onCreateView()
        seekBar3 = findViewById(R.id.seek_bar_2)
        coverView = findViewById(R.id.video_player_cover_icon)
        controlsLayout = findViewById(R.id.controls_2)
        controlsLayout?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        controlsLayout?.isClickable = true
        currentTimeView3 = findViewById(R.id.currentTime_2)
        totalTimeView3 = findViewById(R.id.totalTime_2)
        // Each time label gets the seek bar's start padding on its outer side so its text lines up
        // with the track ends; when ResourceFlagChecker reports its flag, the two labels swap
        // sides.
        seekBar3?.let {
            val paddingInside = it.paddingStart
            val rtlFlag = ResourceFlagChecker.INSTANCE.isResourceFlagSet(it.context)
            if (rtlFlag) {
                totalTimeView3?.setPadding(paddingInside, 0, 0, 0)
                currentTimeView3?.setPadding(0, 0, paddingInside, 0)
            } else {
                currentTimeView3?.setPadding(paddingInside, 0, 0, 0)
                totalTimeView3?.setPadding(0, 0, paddingInside, 0)
            }
        }
        setSeekBarListener()
    }

    private fun setSeekBarListener() {
        seekBar3?.setOnSeekBarChangeListener(this)
    }

    /**
     * With an Activity context in full-screen mode, this exits full screen, hides the status bar
     * again and returns true without asking the base class.
     */
    override fun isOverlayEnabled(): Boolean {
        val context = mContext
        if (context is Activity) {
            if (isFullScreenMode()) {
                onExitFullScreenRequest()
                hideStatusBar()
                return true
            }
        }
        return super.isOverlayEnabled()
    }

    override fun getCurrentPosition(): Int? {
        // Without a player, the seek bar and labels are left untouched and 0 is returned.
        val mediaPlayer = mediaPlayer ?: return 0
        mediaPlayer.let { media ->
            val duration = media.getDuration()
            val currentPosition = media.getCurrentPosition()
            val secondaryProgress = media.getVideoWidth() * 10
            seekBar3?.secondaryProgress = secondaryProgress
            val max = seekBar3?.max ?: 0
            val position: Int = if (max != 0 && currentPosition != 0L) (duration * max / currentPosition).toInt() else 0

            seekBar3?.progress = position
            currentTimeView3?.text = formatTime(duration.toInt())
            totalTimeView3?.text = formatTime(currentPosition.toInt())
        }
        return super.getCurrentPosition()
    }

    override fun onClick(view: View) {
        super.onClick(view)
        // After the base class handles it, a click on the volume or exit-fullscreen icon hides the
        // status bar again.
        if (view.id == R.id.icon_volume || view.id == R.id.exit_fullscreen) {
            ForumLog.warn(TAG, "onClick. keep status bar gone")
            hideStatusBar()
        }
    }

    override fun onProgressChanged(seekBar: HwSeekBar, progress: Int, fromUser: Boolean) {
        super.onProgressChanged(seekBar, progress, fromUser)
        if (mediaPlayer == null) return
        if (fromUser) {
            if (cachedDuration!! <= 0) {
                cachedDuration = mediaPlayer?.getCurrentPosition()
            }
            val max = seekBar3?.max ?: 0
            // For example, a cached 60000 at progress 50 of max 100 shows 30000; a max of 0 shows
            // 0 instead of dividing by zero.
            val currentPosition: Long = if (max == 0) {
                0L
            } else {
                (cachedDuration ?: 0L) * seekBar.progress / max
            }
            currentTimeView3?.text = formatTime(currentPosition.toInt())
        }
    }

    override fun onStartTrackingTouch(seekBar: HwSeekBar) {
        super.onStartTrackingTouch(seekBar)
        ForumLog.warn(TAG, "onStartTrackingTouch.")
    }

    override fun onStopTrackingTouch(seekBar: HwSeekBar) {
        super.onStopTrackingTouch(seekBar)
        if (!isMediaActive()) {
            return
        }
        mediaPlayer?.let { media ->
            val currentPosition = media.getCurrentPosition()
            val max = seekBar3?.max ?: 0
            // Scales the player's current position by the fraction of the bar where the user let
            // go, so 40000 at progress 25 of max 100 seeks to 10000.
            val curSecProgress = if (max != 0) (currentPosition * seekBar.progress / max).toInt() else 0
            media.seekTo(curSecProgress.toLong())
            post(mShowProgress)
            onProgressUpdate()
            if (isPrepared()) {
                media.reset()
            }
        }
    }

    override fun setPlayState(playState: Int) {
        ForumLog.warn(TAG, "playState is $playState")
        super.setPlayState(playState)
        // Only state 3 changes the cover, making it visible; nothing in this class hides it again.
        if (playState == 3) {
            coverView?.visibility = View.VISIBLE
        }
    }

    companion object {
        private const val TAG = "PostDetailTitleVideoController"
    }
}
