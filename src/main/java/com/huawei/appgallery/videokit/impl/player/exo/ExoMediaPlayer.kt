/*
 * Wraps an ExoPlayer behind BasePlayer and reports its events to the player event listener.
 * Callers use it in order: setDataSource builds a new player, setTitle turns a URL into a media
 * source, and start prepares that source. When cacheFilePath is non-empty, setTitle reads the
 * source through a disk cache. surface and playbackParameters are kept here, so start can reapply
 * them to a rebuilt player. The last reported state is kept so repeated state changes send no
 * second buffering or completion event. LoadControlWrapper moves the prepared signal onto the main
 * thread.
 */
package com.huawei.appgallery.videokit.impl.player.exo

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Surface
import android.view.SurfaceHolder
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.LoadControl
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Renderer
import com.google.android.exoplayer2.RenderersFactory
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.ExoTrackSelection
import com.google.android.exoplayer2.trackselection.TrackSelector
import com.google.android.exoplayer2.upstream.Allocator
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultAllocator
import com.google.android.exoplayer2.upstream.FileDataSource
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.CacheDataSink
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.video.VideoSize
import com.tortetia.litegames.BasePlayer
import com.tortetia.litegames.AppContextHolder2
import com.huawei.appgallery.videokit.VideoKitLog

/**
 * 基于 ExoPlayer2 的播放器
 * 会有额外的完成状态变量,暂停状态,缓存流等
 */
class ExoMediaPlayer(private var appContext: Context?, private var cacheFilePath: String?) :
    BasePlayer(), Player.Listener {

    private val TAG = "ExoMediaPlayer"
    private val mainHandler: Handler = Handler(Looper.getMainLooper())
    private var player: ExoPlayer? = null
    private var mediaSource: ConcatenatingMediaSource? = null
    private var cache: Cache? = null
    private var loadControl: LoadControl? = null
    private var renderersFactory: RenderersFactory? = null
    private var trackSelector: TrackSelector? = null
    private var playbackParameters: PlaybackParameters? = null
    private var mediaSourceHelper: ExoMediaSourceHelper
    private var surface: Surface? = null
    /**
     * Together with playWhenReady below, this holds the last pair seen by onPlayerStateChanged.
     * The pair is used only to skip repeats. It starts as idle/false, and release restores it.
     */
    private var playbackState = Player.STATE_IDLE
    private var playWhenReady = false
    /**
     * Set when a new buffering state arrives and cleared at ready, so the end-of-buffering event
     * only follows a start event.
     */
    var isBuffering = false
        private set
    private var retryCount = 0
    /**
     * With the three values below, ExoPlayer aims to keep 2000 to 5000 ms buffered. It may start
     * or resume playback once 100 ms are buffered.
     */
    private val minBufferMs = 2000
    private val maxBufferMs = 5000
    private val bufferForPlaybackMs = 100
    private val bufferForPlaybackAfterRebufferMs = 100
    /**
     * Size in bytes of each buffer allocation handed out by the DefaultAllocator built in
     * setDataSource (20 KiB).
     */
    private val allocationSize = 20 * 1024

    /**
     * The cache is fetched once and kept, so a later setCacheFilePath does not change it. Returns
     * null when no cache is available, which makes setTitle leave mediaSource unset.
     */
    private fun createCacheDataSourceFactory(): DataSource.Factory? {
        if (cache == null) {
            cache = ExoVideoCacheManager.INSTANCE.getCache(cacheFilePath)
        }
        cache?.let {
            // Cached data is written in fragment files of at most 20 KiB each.
            val cacheSinkFactory = CacheDataSink.Factory()
                .setCache(it)
                .setFragmentSize(20 * 1024L)
            // Cache hits are read from disk through FileDataSource. Misses go upstream through the
            // helper's HTTP-backed factory and are written back through the sink above.
            return CacheDataSource.Factory()
                .setCache(it)
                .setUpstreamDataSourceFactory(mediaSourceHelper.createDataSourceFactory())
                .setCacheReadDataSourceFactory(FileDataSource.Factory())
                .setCacheWriteDataSinkFactory(cacheSinkFactory)
                .setFlags(2)
                .setEventListener(null)
        } ?: return null
    }

    /**
     * 初始化播放器实例
     */
    override fun setDataSource(agent: String?) {
        // Releasing first lets setDataSource run more than once. Each call yields a fresh player,
        // and this object is added again as its listener at the end.
        if (player != null) {
            player?.release()
            player = null
        }
        // Must precede setTitle, because the helper caches its HTTP factory with the agent it
        // sees first.
        mediaSourceHelper.setUserAgent(agent)
        // A new load control is built on each call, because a LoadControl belongs to the player it
        // is given to.
        val builder = DefaultLoadControl.Builder()
            .setAllocator(
                DefaultAllocator(
                    true,
                    allocationSize
                )
            )
            .setBufferDurationsMs(minBufferMs, maxBufferMs, bufferForPlaybackMs, bufferForPlaybackAfterRebufferMs)
            .setPrioritizeTimeOverSizeThresholds(true)
        val defaultLoadControl = builder.build()
        // Wrapped so that every call to its onPrepared() also posts onPrepared to the main thread.
        loadControl = LoadControlWrapper(defaultLoadControl)
        // The renderers factory and track selector are created once and reused by every player
        // that later setDataSource calls build.
        if (renderersFactory == null) {
            renderersFactory = DefaultRenderersFactory(AppContextHolder2.getContext())
        }
        if (trackSelector == null) {
            trackSelector = DefaultTrackSelector(AppContextHolder2.getContext())
        }
        val factory = renderersFactory
        if (factory != null) {
            val playerBuilder =
                ExoPlayer.Builder(AppContextHolder2.getContext(), factory)
            if (trackSelector != null) {
                playerBuilder.setTrackSelector(trackSelector!!)
            }
            if (loadControl != null) {
                playerBuilder.setLoadControl(loadControl!!)
            }
            player = playerBuilder.build()
        }

        // Setting playWhenReady here means the new player starts on its own once start prepares it
        // and enough is buffered.
        startPlayback()
        player?.addListener(this)
    }

    override fun isPlaying(): Boolean {
        return false
    }

    override fun isPrepared(): Boolean {
        // Returns true only while buffering or ready with playWhenReady set. For example, a ready
        // but paused player gives false, and so does an idle one.
        return if (player?.playbackState == Player.STATE_BUFFERING || player?.playbackState == Player.STATE_READY) {
            player?.playWhenReady ?: false
        } else false
    }

    override fun prepare() {
        player?.setPlayWhenReady(false)
    }

    override fun start() {
        // Without a source, this does nothing; that covers both no setTitle call and a
        // missing cache. Stored speed and surface are reapplied first, so they carry over to a
        // player made by setDataSource.
        if (mediaSource != null) {
            if (playbackParameters != null) {
                player?.setPlaybackParameters(playbackParameters!!)
            }
            if (surface != null) {
                player?.setVideoSurface(surface!!)
            }
            // Each start prepares the same ConcatenatingMediaSource object that the last
            // successful setTitle stored.
            player?.prepare(mediaSource!!)
            retryCount = 0
        }
    }

    override fun seekTo(time: Long?) {
        player?.seekTo(time ?: 0L)
    }

    override fun setLooping(option: Boolean?) {
    }

    override fun setTitle(path: String?) {
        if (!TextUtils.isEmpty(cacheFilePath)) {
            val cacheDataSourceFactory: DataSource.Factory? = createCacheDataSourceFactory()
            if (cacheDataSourceFactory == null) {
                // Returning here leaves any mediaSource from an earlier setTitle in place, so
                // start would prepare that earlier source.
                return
            }
            // The helper keeps this factory for every later createMediaSource call, even if
            // cacheFilePath is later empty.
            mediaSourceHelper.setDataSourceFactory(cacheDataSourceFactory)
        }
        // With no cache path and no factory set earlier, the helper builds its own default
        // HTTP-backed factory on first use.
        mediaSource = mediaSourceHelper.createMediaSource(path)
    }

    override fun onTracksChanged(tracks: Tracks) {
        // Called on every track change, including the first one after each new source is prepared.
        getPlayerEventListener()?.onStarted()
    }

    override fun setDisplay(holder: SurfaceHolder?) {
        setSurface(holder?.surface)
    }

    override fun setMuted(isLooping: Boolean) {
        player?.setRepeatMode(if (isLooping) Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_OFF)
    }

    override fun setVolume(speed: Float) {
        // Kept so start can reapply it after the player is rebuilt.
        playbackParameters = PlaybackParameters(speed)
        player?.setPlaybackParameters(playbackParameters!!)
    }

    override fun onPlayerError(error: PlaybackException) {
        VideoKitLog.LOG.e(TAG, "error =$error")
        // Errors that are not ExoPlaybackException instances reach the listener as type 0 and
        // renderer index 0.
        val exoError = error as? ExoPlaybackException
        getPlayerEventListener()?.onError(
            exoError?.type ?: 0,
            exoError?.rendererIndex ?: 0
        )
        VideoKitLog.LOG.i(TAG, "onPlayerError")
    }

    override fun setSurface(surface: Surface?) {
        // Kept for start, which reapplies it to a rebuilt player.
        this.surface = surface
        player?.setVideoSurface(surface)
    }

    override fun setStereoVolume(leftVolume: Float, rightVolume: Float) {
        // The two channel levels are averaged into one player volume. For example, 1.0 and 0.0
        // give 0.5.
        player?.setVolume((leftVolume + rightVolume) / 2)
    }

    override fun reset() {
        player?.setPlayWhenReady(true)
    }

    fun stop() {
        player?.stop()
    }

    /**
     * 设置播放器的上下文
     *
     * @param context 上下文
     */
    fun setAppContext(context: Context) {
        appContext = context
    }

    /**
     * 设置缓存文件夹路径
     *
     * @param cacheFilePath cacheFilePath
     */
    fun setCacheFilePath(cacheFilePath: String) {
        this.cacheFilePath = cacheFilePath
    }

    /**
     * 设置播放源生成器
     */
    fun setMediaSourceHelper(mediaSourceHelper: ExoMediaSourceHelper) {
        this.mediaSourceHelper = mediaSourceHelper
    }

    /**
     * 开始播放
     */
    fun startPlayback() {
        player?.setPlayWhenReady(true)
    }

    override fun onVideoSizeChanged(videoSize: VideoSize) {
        getPlayerEventListener()?.onSeek(videoSize.width, videoSize.height)
    }

    override fun getVideoWidth(): Int {
        return player?.bufferedPercentage ?: 0
    }

    override fun release() {
        player?.removeListener(this)
        player?.release()
        player = null
        // Drops any onPrepared still queued by LoadControlWrapper, so it cannot reach the listener
        // after release.
        mainHandler.removeCallbacksAndMessages(null)
        surface = null
        // Reset to the initial values so the duplicate check in onPlayerStateChanged() starts fresh for the next
        // player.
        isBuffering = false
        playbackState = Player.STATE_IDLE
        playWhenReady = false
        playbackParameters = null
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        // The listener gets every call, repeats included. The duplicate check below only limits
        // the buffering and completion events.
        getPlayerEventListener()?.onStateChanged(playWhenReady, playbackState)
        VideoKitLog.LOG.i(
            TAG,
            "onPlayerStateChanged = $playWhenReady playbackState =$playbackState"
        )
        // For example, (true, BUFFERING) arriving twice sends 701 once. A later (true, READY) then
        // sends 702 and clears isBuffering, while READY with no buffering before it sends nothing.
        if (this.playWhenReady == playWhenReady && this.playbackState == playbackState) {
            return
        }
        when (playbackState) {
            Player.STATE_BUFFERING -> {
                // 缓冲开始
                getPlayerEventListener()?.onProgress(701, getVideoWidth())
                isBuffering = true
            }
            Player.STATE_READY ->
                if (isBuffering) {
                    // 缓冲结束
                    getPlayerEventListener()?.onProgress(702, getVideoWidth())
                    isBuffering = false
                }
            Player.STATE_ENDED -> {
                getPlayerEventListener()?.onCompleted()
            }
            else -> Unit
        }
        // The pair is stored only after the events above, so the comparison always sees the
        // previous call's values.
        this.playbackState = playbackState
        this.playWhenReady = playWhenReady
    }

    override fun onRenderedFirstFrame() {
        // The first-frame event needs isPrepared. A frame drawn while paused or idle only logs the
        // state.
        if (!isPrepared()) {
            VideoKitLog.LOG.w(TAG, "playState = ${player?.playbackState}")
            return
        }
        // 首帧渲染开始
        getPlayerEventListener()?.onProgress(3, 0)
    }

    override fun getDuration(): Long {
        return player?.currentPosition ?: 0
    }

    override fun getCurrentPosition(): Long {
        return player?.duration ?: 0
    }

    /**
     * Delegates every call unchanged; only onPrepared() adds the posted onPrepared.
     */
    private inner class LoadControlWrapper(private val loadControl: LoadControl) :
        LoadControl {
        /**
         * 播放器准备就绪
         */
        private fun notifyPrepared(player: ExoMediaPlayer) {
            player.getPlayerEventListener()?.onPrepared()
        }

        /**
         * The wrapped control is told first. The listener callback is then queued rather than
         * called in place.
         */
        override fun onPrepared() {
            loadControl.onPrepared()
            // Posting to mainHandler runs the listener on the main looper, not on the thread that
            // calls the load control.
            mainHandler.post(Runnable { notifyPrepared(this@ExoMediaPlayer) })
        }

        override fun retainBackBufferFromKeyframe(): Boolean {
            return loadControl.retainBackBufferFromKeyframe()
        }

        override fun getBackBufferDurationUs(): Long {
            return loadControl.getBackBufferDurationUs()
        }

        override fun onTracksSelected(
            renderers: Array<out Renderer>,
            trackGroups: TrackGroupArray,
            trackSelections: Array<out ExoTrackSelection>
        ) {
            loadControl.onTracksSelected(renderers, trackGroups, trackSelections)
        }

        override fun shouldStartPlayback(
            bufferedDurationUs: Long,
            playbackSpeed: Float,
            rebuffering: Boolean,
            targetLiveOffsetUs: Long
        ): Boolean {
            return loadControl.shouldStartPlayback(bufferedDurationUs, playbackSpeed, rebuffering, targetLiveOffsetUs)
        }

        override fun getAllocator(): Allocator {
            return loadControl.getAllocator()
        }

        override fun onStopped() {
            loadControl.onStopped()
        }

        override fun onReleased() {
            loadControl.onReleased()
        }

        override fun shouldContinueLoading(playbackPositionUs: Long, bufferedDurationUs: Long, playbackSpeed: Float): Boolean {
            return loadControl.shouldContinueLoading(playbackPositionUs, bufferedDurationUs, playbackSpeed)
        }
    }

    companion object {}

    init {
        // Runs after the property initializers above, so the helper gets the context passed to the
        // constructor. setMediaSourceHelper may replace it later.
        mediaSourceHelper = ExoMediaSourceHelper(appContext)
    }
}
