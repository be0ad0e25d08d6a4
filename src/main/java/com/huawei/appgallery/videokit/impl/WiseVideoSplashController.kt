/*
 * Drives a splash-screen video overlay whose only control is a volume button, keeping its mute
 * icon in step with a per-media volume status held in PlayPositionStore under mediaId.
 * onCreateView finds the button and registers the controller as its click listener; until then
 * volumeIcon is null and icon updates do nothing. A click calls toggleMute, and play state 2 calls
 * syncMuteState to reapply the stored status. applyMute changes the icon and writes the status
 * only when videoEventListener agrees through shouldShowMuteIcon or shouldShowSoundIcon. Every
 * other play state leads to an empty handler.
 */
package com.huawei.appgallery.videokit.impl

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.huawei.appgallery.videokit.impl.controller.BaseVideoController
import com.huawei.appgallery.videokit.impl.util.PlayPositionStore
import com.tortetia.litegames.VideoKitDrawable
import com.tortetia.litegames.VideoKitId
import com.tortetia.litegames.VideoKitLayout
import com.tortetia.litegames.VideoKitProvider
import com.tortetia.litegames.VideoKitString

class WiseVideoSplashController @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseVideoController(context, attrs, defStyleAttr), View.OnClickListener {
    /**
     * Volume button from the inflated layout; stays null until onCreateView runs.
     */
    private var volumeIcon: ImageView? = null

    init {
        mContext = context
    }

    private fun onRelease() {
    }

    private fun onReplay() {
    }

    private fun onStopped() {
    }

    private fun onError() {
    }

    private fun onIdle() {
    }

    private fun onBuffering() {
    }

    private fun onPlaying() {
    }

    private fun onPrepared() {
    }

    private fun syncMuteState() {
        // Reapplies the stored status to the icon, so a muted status of -1 or 1 shows the mute
        // icon if the listener allows it.
        applyMute(isMuted())
    }

    private fun isMuted(): Boolean {
        // Status values written by this class are 1 (muted) and 2 (sound on); for example, a
        // stored 2 makes isMuted return false.
        val volumeStatus = PlayPositionStore.getVolumeStatus(mediaId)
        VideoKitProvider.instance.i(TAG, "volumeStatus = $volumeStatus")

        // -1 与 1 均视为静音
        return if (volumeStatus != -1) {
            volumeStatus == 1
        } else true
    }

    private fun toggleMute() {
        // Flips the stored state: muted becomes 2 plus the sound icon, unmuted becomes 1 plus the
        // mute icon.
        if (isMuted()) {
            applyMute(false)
            PlayPositionStore.setVolumeStatus(mediaId, 2)
        } else {
            PlayPositionStore.setVolumeStatus(mediaId, 1)
            applyMute(true)
        }
    }

    private fun applyMute(isMute: Boolean) {
        // The listener decides whether each icon may be shown; with a null listener neither the
        // icon nor the stored status changes.
        val videoEventListener: VideoEventListener?
        if (isMute) {
            videoEventListener = this.videoEventListener
            if (videoEventListener != null && videoEventListener.shouldShowMuteIcon()) {
                // Persists the muted status only together with showing its icon.
                PlayPositionStore.setVolumeStatus(mediaId, 1)
                showMuteIcon()
            }
            return
        }
        videoEventListener = this.videoEventListener
        if (videoEventListener != null && videoEventListener.shouldShowSoundIcon()) {
            PlayPositionStore.setVolumeStatus(mediaId, 2)
            showUnmuteIcon()
        }
    }

    private fun showMuteIcon() {
        // Updates the image and the accessibility description together so screen readers match the
        // visible icon.
        volumeIcon?.setImageResource(VideoKitDrawable.muteIcon)
        volumeIcon?.contentDescription = context.resources.getString(VideoKitString.muteDescription)
    }

    private fun showUnmuteIcon() {
        volumeIcon?.setImageResource(VideoKitDrawable.unmuteIcon)
        volumeIcon?.contentDescription = context.resources.getString(VideoKitString.unmuteDescription)
    }

    override fun getLayoutId(): Int {
        return VideoKitLayout.splashController
    }

    override fun onCreateView() {
        // Looks the button up inside the controller layout returned by getLayoutId.
        volumeIcon = mControllerView?.findViewById(VideoKitId.volumeButton)
        volumeIcon?.setOnClickListener(this)
    }

    override fun onClick(view: View) {
        toggleMute()
    }

    override fun setPlayState(playState: Int) {
        VideoKitProvider.instance.d(TAG, playState.toString())
        // Base handling runs first, then the per-state reaction below.
        super.setPlayState(playState)
        when (playState) {
            -1 -> {
                onError()
            }
            0 -> {
                onIdle()
            }
            1 -> {
                onPrepared()
            }
            // Only state 2 does visible work here, resyncing the mute icon each time this state is
            // entered.
            2 -> {
                syncMuteState()
            }
            3 -> {
                onPlaying()
            }
            4 -> {
                onBuffering()
            }
            5 -> {
                onStopped()
            }
            6 -> {
                onReplay()
            }
            7 -> {
                onRelease()
            }
        }
    }

    companion object {
        private const val TAG = "WiseVideoSplashController"
    }
}
