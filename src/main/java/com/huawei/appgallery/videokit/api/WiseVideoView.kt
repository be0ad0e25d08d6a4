/*
 * Hosts one video: a TextureView for the picture, a controller layered over it, and a player
 * rebuilt for each play request. The usual path is setViewType, then setBaseInfo, then start or a
 * command from VideoEntireController. openPlayer releases any old player, builds a new one for url
 * and hands it to the controller, and the player's callbacks come back as play states set on that
 * controller. The Surface and the player appear independently, and whichever comes second attaches
 * them. Full screen moves this very view into the activity content and back, and the position is
 * saved to PlayPositionStore whenever a player is paused, released or reaches its end.
 */
package com.huawei.appgallery.videokit.api

import android.app.Activity
import android.app.PictureInPictureParams
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.os.Build
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.huawei.appgallery.videokit.VideoKitLog
import com.huawei.appgallery.videokit.impl.controller.BaseVideoController
import com.huawei.appgallery.videokit.impl.observer.ControllerObserver
import com.huawei.appgallery.videokit.impl.player.exo.ExoPlayerFactory
import com.huawei.appgallery.videokit.impl.util.PlayPositionStore
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil
import com.tortetia.litegames.BasePlayer
import com.tortetia.litegames.PlaybackCallback
import java.util.Collections
import java.util.UUID
import java.util.WeakHashMap

/**
 * Subtracted from the saved position, with the result floored at zero; savePosition has a worked
 * value.
 */
private const val SAVE_POSITION_OFFSET = 600L

/**
 * Video view: draws the player's picture on a TextureView under its controller, drives the player
 * for the controller (VideoEventListener) and for VideoEntireController (ConcreteObserver, by the
 * view's video key), and passes the player's events on to the controller as play states.
 *
 * The player comes from the player factory by view type; note the tortetia BasePlayer names:
 * setDataSource builds the player and lets it play when ready, setTitle sets the url, start
 * prepares it, prepare pauses, reset resumes, setMuted loops, setStereoVolume sets the volume,
 * getDuration is the position.
 */
open class WiseVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), PlaybackCallback, BaseVideoController.VideoEventListener {

    /**
     * A fresh UUID per view, so two views never share a key. VideoEntireController finds this
     * view's observer by comparing against it.
     */
    private val videoKey: String = UUID.randomUUID().toString()
    private val textureView = TextureView(context)
    /**
     * VideoEntireController holds this observer only weakly, so this field keeps it alive for as
     * long as the view lives.
     */
    private val observer = ConcreteObserver()
    private val playerFactory = ExoPlayerFactory.create()
    private var controller: BaseVideoController? = null
    private var player: BasePlayer? = null
    private var surface: Surface? = null
    private var baseParams: VideoParams? = null
    private var mediaId: String? = null
    private var url: String? = null
    private var nextUrl: String? = null
    /**
     * Read by playerFactory each time a player is built, and once when ensureController first
     * creates a controller. A later change therefore never swaps an existing controller.
     */
    private var viewType = 0
    /**
     * loop and muted are kept here as well as on the player, so each player built in openPlayer
     * gets the same settings.
     */
    private var loop = false
    private var muted = false
    private var needCenterCrop = true
    private var dragVideo = false
    private var videoWidth = 0
    private var videoHeight = 0
    private var videoAnimListener: VideoAnimListener? = null
    /**
     * Non-null only while in full screen. Together with normalIndex and normalParams it is what
     * onExitFullScreen restores.
     */
    private var normalParent: ViewGroup? = null
    private var normalIndex = 0
    private var normalParams: ViewGroup.LayoutParams? = null

    init {
        // Added first, so the controller added later by setController draws above the picture.
        addView(textureView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        textureView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
                surface = Surface(texture)
                player?.setSurface(surface)
                applyVideoSize()
            }

            override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) {
                applyVideoSize()
            }

            // Detaches the player before releasing the Surface. Returning true lets the
            // TextureView release its texture itself.
            override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean {
                player?.setSurface(null)
                surface?.release()
                surface = null
                return true
            }

            override fun onSurfaceTextureUpdated(texture: SurfaceTexture) {
            }
        }
        VideoEntireController.instance.addObserver(observer)
    }

    fun getVideoKey(): String = videoKey

    fun getUrl(): String? = url

    fun getMediaId(): String? = mediaId

    /** The controller's cover image, once its layout is inflated. */
    fun getBackImage(): ImageView? = controller?.getBackImage()

    fun getCoverImage(): ImageView? = getBackImage()

    /**
     * isShown is false when this view or any ancestor is not visible, or when the view is not
     * attached.
     */
    fun isHidden(): Boolean = !isShown

    fun setViewType(viewType: Int) {
        this.viewType = viewType
    }

    fun setDragVideo(dragVideo: Boolean) {
        this.dragVideo = dragVideo
    }

    fun setNeedCenterCrop(needCenterCrop: Boolean) {
        this.needCenterCrop = needCenterCrop
        // Reapplied at once, so the change shows on the current picture without waiting for a size
        // event.
        applyVideoSize()
    }

    fun setVideoAnimListener(listener: VideoAnimListener?) {
        videoAnimListener = listener
    }

    /** Puts the controller over the video and hands it this view and the current player. */
    fun setController(controller: BaseVideoController?) {
        // The old controller view is removed first. The new one receives the listener, the current
        // player (possibly null), the stored base info and the key, so a controller set before or
        // after setBaseInfo ends in the same state.
        this.controller?.let { removeView(it) }
        this.controller = controller ?: return
        addView(controller, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        controller.videoEventListener = this
        controller.mediaPlayer = player
        baseParams?.let { controller.setBaseInfo(it) }
        controller.videoKey = videoKey
    }

    /** The url is taken from the subtitle and the media id from the title, as the controllers do. */
    fun setBaseInfo(params: VideoParams) {
        baseParams = params
        url = params.getSubtitle()
        mediaId = params.getTitle()
        controller?.setBaseInfo(params)
        controller?.videoKey = videoKey
    }

    fun setBaseInfo(info: VideoBaseInfo) {
        // Example: a VideoBaseInfo with media id A and url U becomes params titled A with subtitle
        // U. The other overload turns these back into mediaId A and url U.
        setBaseInfo(
            VideoParams.VideoParamsBuilder().setTitle(info.getMediaId()).setSubtitle(info.getMediaUrl()).build()
        )
    }

    fun setVideoInfo(info: VideoBaseInfo) {
        setBaseInfo(info)
    }

    private fun ensureController(): BaseVideoController? {
        // The controller is created only once; later calls return the same one whatever viewType
        // is by then.
        if (controller == null) {
            setController(playerFactory.createController(context, viewType))
        }
        return controller
    }

    /** Builds a player for the url and lets it play at once or wait (playNow false). */
    private fun openPlayer(playNow: Boolean) {
        // Without a url it returns before touching the current player, so an existing one keeps
        // playing.
        val videoUrl = url
        if (videoUrl.isNullOrEmpty()) {
            VideoKitLog.LOG.w(TAG, "no url for $videoKey")
            return
        }
        // The old player is released, with its position saved, before the new one replaces it.
        releasePlayer()
        val ctrl = ensureController()
        val newPlayer = playerFactory.createPlayer(context, null, viewType)
        newPlayer.setPlayerEventListener(this)
        newPlayer.setDataSource(null)
        newPlayer.setTitle(videoUrl)
        // surface is null until the texture is available; onSurfaceTextureAvailable then hands it
        // to this player.
        newPlayer.setSurface(surface)
        newPlayer.setMuted(loop)
        // Mute zeroes both channels; nothing is set when not muted.
        if (muted) {
            newPlayer.setStereoVolume(0f, 0f)
        }
        newPlayer.start()
        // Only ConcreteObserver.prepare passes false; every other caller plays at once.
        if (!playNow) {
            newPlayer.prepare()
        }
        player = newPlayer
        ctrl?.mediaPlayer = newPlayer
        ctrl?.setPlayState(BaseVideoController.STATE_PREPARING)
        ctrl?.onPlayerAttached()
    }

    private fun savePosition(completed: Boolean) {
        // Nothing is saved when there is no player. Example: a reported 10000 gives 9400, and 400
        // gives 0 after the floor.
        val position = player?.getDuration() ?: return
        PlayPositionStore.savePlayPosition(
            context, mediaId, (position - SAVE_POSITION_OFFSET).coerceAtLeast(0L), completed
        )
    }

    private fun releasePlayer() {
        val old = player ?: return
        // The position is read while the old player still exists. player and the controller's
        // reference are cleared before release, so neither hands out a released player.
        savePosition(false)
        player = null
        controller?.mediaPlayer = null
        old.release()
    }

    /** Resumes a paused player, or starts a new one; without a network only a toast is shown. */
    fun start() {
        // Without a network nothing is played, and ensureController may create the controller just
        // to show the toast.
        if (!NetworkUtil.hasActiveNetwork(context)) {
            ensureController()?.showNetworkToast()
            return
        }
        startWithOutNet()
    }

    fun startWithOutNet() {
        val current = player
        // Three cases. A paused player is resumed and marked PLAYING. With no player, or one the
        // controller does not report as playing, a brand-new player is built. A playing one is
        // left alone. With a player but no controller, the second case applies and the player is
        // rebuilt.
        if (current != null && controller?.isPaused() == true) {
            current.reset()
            controller?.setPlayState(BaseVideoController.STATE_PLAYING)
        } else if (current == null || controller?.isPlaying() != true) {
            openPlayer(true)
        }
    }

    fun pause() {
        // Without a player there is no state change and nothing is saved.
        val current = player ?: return
        current.prepare()
        savePosition(false)
        controller?.setPlayState(BaseVideoController.STATE_PAUSED)
    }

    /**
     * Marks IDLE even when there was no player to release.
     */
    fun release() {
        releasePlayer()
        controller?.setPlayState(BaseVideoController.STATE_IDLE)
    }

    private fun setMute(mute: Boolean) {
        muted = mute
        player?.setStereoVolume(if (mute) 0f else 1f, if (mute) 0f else 1f)
        // The controller's mute state becomes 1 when muted and 2 when sound is on. muted is also
        // kept for players built later.
        controller?.mCurrentMuteState = if (mute) 1 else 2
    }

    /** Moves this view into the activity's content view, over the whole screen. */
    fun enterFullScreen() {
        // Needs an Activity in the context chain and a ViewGroup parent. A saved normalParent
        // means the view is already in full screen, so a second call does nothing.
        val activity = findActivity() ?: return
        val parentGroup = parent as? ViewGroup ?: return
        if (normalParent != null) {
            return
        }
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        videoAnimListener?.onEnterFullScreenStart()
        // Parent, index and layout params are saved before removal, so onExitFullScreen can put
        // the view back in the same slot.
        normalParent = parentGroup
        normalIndex = parentGroup.indexOfChild(this)
        normalParams = layoutParams
        parentGroup.removeView(this)
        content.addView(this, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        controller?.onEnterFullScreenRequest()
        videoAnimListener?.onEnterFullScreenEnd()
    }

    /** Leaves full screen through the controller, which calls onExitFullScreen back. */
    fun exitFullScreen() {
        // When the controller reports full-screen mode, leaving goes through it. Otherwise the
        // view is restored directly, which does nothing if it was never moved.
        val ctrl = controller
        if (ctrl != null && ctrl.isFullScreenMode()) {
            ctrl.onExitFullScreenRequest()
        } else {
            onExitFullScreen()
        }
    }

    private fun findActivity(): Activity? {
        var ctx: Context? = context
        // Follows baseContext links until an Activity appears. Reaching a context that is not a
        // ContextWrapper ends the walk with null.
        while (ctx is ContextWrapper) {
            if (ctx is Activity) {
                return ctx
            }
            ctx = ctx.baseContext
        }
        return null
    }

    /** Scales the picture to fill the view (centre crop) or to fit in it, keeping its aspect. */
    private fun applyVideoSize() {
        // The TextureView stretches the picture to its own size, so one axis is scaled back to
        // restore the aspect. Example: a 1920x1080 video (ratio 1.78) in a 1000x1000 view. With
        // centre crop, scaleX is 1.78 and the sides are cut off. Without it, scaleY is 0.5625 and
        // the picture is 562.5 high, with bands above and below.
        val viewW = textureView.width.toFloat()
        val viewH = textureView.height.toFloat()
        // Does nothing until both the video size from onSeek and the view's size are known.
        if (videoWidth <= 0 || videoHeight <= 0 || viewW <= 0f || viewH <= 0f) {
            return
        }
        val videoRatio = videoWidth.toFloat() / videoHeight
        val viewRatio = viewW / viewH
        var scaleX = 1f
        var scaleY = 1f
        // When the two ratios are equal, the else branch runs with a scale of 1, leaving the
        // picture unchanged.
        if ((videoRatio > viewRatio) == needCenterCrop) {
            scaleX = videoRatio / viewRatio
        } else {
            scaleY = viewRatio / videoRatio
        }
        val matrix = Matrix()
        matrix.setScale(scaleX, scaleY, viewW / 2, viewH / 2)
        textureView.setTransform(matrix)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The set holds each view until it is garbage collected; detaching does not remove it
        // here.
        wiseVideoMap.add(this)
    }

    // PlaybackCallback

    override fun onPrepared() {
        controller?.setPlayState(BaseVideoController.STATE_PREPARED)
    }

    /**
     * Nothing to do here: PLAYING is set from onProgress and onStateChanged instead.
     */
    override fun onStarted() {
    }

    /** Info events: 3 first frame, 701 buffering starts, 702 buffering ends. */
    override fun onProgress(progress: Int, duration: Int) {
        when (progress) {
            3 -> controller?.setPlayState(BaseVideoController.STATE_PLAYING)
            701 -> controller?.setPlayState(STATE_BUFFERING)
            // After buffering ends, PLAYING follows BUFFERED only when the player reports itself
            // prepared. Otherwise the controller is left at BUFFERED.
            702 -> {
                controller?.setPlayState(STATE_BUFFERED)
                if (player?.isPrepared() == true) {
                    controller?.setPlayState(BaseVideoController.STATE_PLAYING)
                }
            }
        }
    }

    /** A preset next url plays on; otherwise the end is reported. */
    override fun onCompleted() {
        // The preset url is cleared before the new player starts, so it plays only once and the
        // next end is reported normally. mediaId is not changed, so positions keep being saved
        // under the current id.
        val next = nextUrl
        if (!next.isNullOrEmpty()) {
            nextUrl = null
            url = next
            openPlayer(true)
            return
        }
        // The position is saved with completed true before the controller hears of the end.
        savePosition(true)
        controller?.setPlayState(BaseVideoController.STATE_COMPLETED)
        controller?.onPlayCompleted()
    }

    /** The video size (the player reports it here). */
    override fun onSeek(position: Int, duration: Int) {
        // The two values are stored as width and height, and the scaling is recomputed.
        videoWidth = position
        videoHeight = duration
        applyVideoSize()
    }

    override fun onError(what: Int, extra: Int) {
        VideoKitLog.LOG.e(TAG, "play error $what, $extra")
        controller?.setPlayState(BaseVideoController.STATE_ERROR)
    }

    override fun onStateChanged(isPlay: Boolean, audioState: Int) {
        // Only READY updates the state, and never while the controller is paused or idle. A READY
        // callback therefore cannot overwrite the PAUSED or IDLE set by pause, release or
        // showOnlyStart.
        if (audioState == PLAYER_STATE_READY && controller?.isPaused() != true && controller?.isIdle() != true) {
            controller?.setPlayState(
                if (isPlay) BaseVideoController.STATE_PLAYING else BaseVideoController.STATE_PAUSED
            )
        }
    }

    // BaseVideoController.VideoEventListener

    override fun onPlayRequest(): Boolean {
        // Returns false when no player exists after start, for example with no network and no
        // earlier player, or with no url.
        start()
        return player != null
    }

    override fun doPause(): Boolean {
        // Whether a player exists is read before pause, which returns early without one.
        val paused = player != null
        pause()
        return paused
    }

    override fun doRelease() {
        release()
    }

    /** Puts this view back where it stood before full screen. */
    override fun onExitFullScreen() {
        val oldParent = normalParent ?: return
        videoAnimListener?.onExitFullScreenStart()
        (parent as? ViewGroup)?.removeView(this)
        // The saved index is capped at the parent's current child count, so if the parent lost
        // children meanwhile the view goes to the end: index 3 with 2 children becomes 2. Missing
        // params fall back to MATCH_PARENT.
        oldParent.addView(
            this, normalIndex.coerceAtMost(oldParent.childCount),
            normalParams ?: LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        )
        // Clearing the saved parent lets enterFullScreen run again.
        normalParent = null
        normalParams = null
        videoAnimListener?.onExitFullScreenEnd()
    }

    /**
     * Mutes as a side effect and always answers true. shouldShowSoundIcon below does the same for
     * sound on.
     */
    override fun shouldShowMuteIcon(): Boolean {
        setMute(true)
        return true
    }

    override fun shouldShowSoundIcon(): Boolean {
        setMute(false)
        return true
    }

    /** What VideoEntireController asks of this view, matched by getVideoKey(). */
    inner class ConcreteObserver : ControllerObserver {
        /**
         * Holds no state of its own. Every call reads or changes the enclosing view's fields, so
         * the observer and its view always agree.
         */
        fun getVideoKey(): String = videoKey

        override fun prepare() {
            openPlayer(false)
        }

        override fun start() {
            this@WiseVideoView.start()
        }

        override fun startWithOutNet() {
            this@WiseVideoView.startWithOutNet()
        }

        /**
         * Builds a new player at once with no network check, replacing any current one.
         */
        override fun restartWithOutNet() {
            openPlayer(true)
        }

        override fun pause() {
            this@WiseVideoView.pause()
        }

        override fun mutePlay() {
            setMute(true)
        }

        override fun unMutePlay() {
            setMute(false)
        }

        override fun enterFullScreen() {
            this@WiseVideoView.enterFullScreen()
        }

        override fun exitFullScreen() {
            this@WiseVideoView.exitFullScreen()
        }

        override fun enterPipScreen() {
            val activity = findActivity() ?: return
            // On API 26 and above the view first goes full screen, then the activity enters
            // picture-in-picture; on older versions the call does nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                enterFullScreen()
                activity.enterPictureInPictureMode(PictureInPictureParams.Builder().build())
            }
        }

        override fun exitPipScreen() {
            // Only leaves full screen; picture-in-picture mode itself is not left here.
            exitFullScreen()
        }

        override fun release() {
            this@WiseVideoView.release()
        }

        override fun setNextSource(url: String?) {
            nextUrl = url
        }

        /** Back to the cover with its start button. */
        override fun showOnlyStart() {
            // Unlike release, ensureController may create a controller, so the IDLE cover can be
            // shown.
            releasePlayer()
            ensureController()?.setPlayState(BaseVideoController.STATE_IDLE)
        }

        override fun autoPlay(baseInfo: VideoBaseInfo) {
            // Replaces url and mediaId, then plays the new url at once.
            setBaseInfo(baseInfo)
            openPlayer(true)
        }

        fun setLoop(isLoop: Boolean) {
            // Stored for players built later, and applied to the current player if there is one.
            loop = isLoop
            player?.setMuted(isLoop)
        }

        fun setFullIconVisibility(visibility: Int) {
            controller?.setFullIconVisibility(visibility)
        }

        fun setTopBarMargin(marginTop: Int) {
            controller?.setTopBarMargin(marginTop)
        }
    }

    companion object {
        private const val TAG = "WiseVideoView"
        private const val STATE_BUFFERING = 6
        private const val STATE_BUFFERED = 7

        /** ExoPlayer's Player.STATE_READY. */
        private const val PLAYER_STATE_READY = 3

        /** Views shown so far, held weakly. */
        private val wiseVideoMap: MutableSet<WiseVideoView> = Collections.newSetFromMap(WeakHashMap())

        /**
         * Returns the set object itself, so changes made by callers change the set this class
         * fills.
         */
        @JvmStatic
        fun getWiseVideoMap(): MutableSet<WiseVideoView> = wiseVideoMap
    }
}
