/*
 * Adapts a WisePlayer to the BasePlayer interface, mapping each override onto a WisePlayer call
 * and WisePlayer callbacks onto getPlayerEventListener(). The one-argument setDataSource must run
 * first: it replaces any previous player and attaches the listeners, and the forwarding methods do
 * nothing while mWisePlayer is null. Media is then given through setTitle or the three-argument
 * setDataSource, and start() prepares asynchronously. The prepared callback calls reset() to begin
 * playback unless the flag stored by setLooping is true or null. Failures surface as onError
 * calls, mostly with 10006 for both codes.
 */
package com.huawei.appgallery.videokit.impl.player.wise

import android.net.Uri
import android.view.Surface
import android.view.SurfaceHolder

import com.huawei.appgallery.videokit.VideoKitLog
import com.huawei.wiseplayerimp.IMediaPlayer
import com.huawei.wisevideo.WisePlayer
import com.huawei.wisevideo.entity.DataSourceOptions
import com.tortetia.litegames.BasePlayer
import com.tortetia.litegames.AppLogger2

import java.io.IOException

class WiseMediaPlayer : BasePlayer() {
    private val TAG = "WiseMediaPlayer"

    /**
     * WisePlayer实体类
     */
    private var mWisePlayer: WisePlayer? = null

    /**
     * 当前缓冲百分比
     */
    private var mBufferedPercent = 0

    /**
     * Written through setLooping and read in the prepared callback, so the latest value is
     * visible across threads.
     */
    @Volatile
    private var mIsPause: Boolean? = false


    /**
     * Reports the flag stored by setLooping, not the WisePlayer's state, and it may be null.
     */
    override fun isPlaying(): Boolean? = mIsPause

    override fun setLooping(pause: Boolean?) {
        mIsPause = pause
    }

    /**
     * videoKey is not used; any earlier player is released and a new one is built, then the
     * listeners are attached to it.
     */
    override fun setDataSource(videoKey: String?) {
        mWisePlayer?.release()
        mWisePlayer = null
        mWisePlayer = WisePlayer()
        //设置options
        setOptions()
        //设置监听
        mWisePlayer?.setOnErrorListener(onErrorListener)
        mWisePlayer?.setOnCompletionListener(onCompletionListener)
        mWisePlayer?.setOnInfoListener(onInfoListener)
        mWisePlayer?.setOnBufferingUpdateListener(onBufferingUpdateListener)
        mWisePlayer?.setOnPreparedListener(onPreparedListener)
        mWisePlayer?.setOnVideoSizeChangedListener(onVideoSizeChangedListener)
    }

    /**
     * 是否正在播放
     *
     * @return boolean
     */
    override fun isPrepared(): Boolean {
        // Asks WisePlayer.isPlaying, giving false when there is no player or the call throws
        // IllegalStateException.
        var isPlaying = false
        try {
            mWisePlayer?.run {
                isPlaying = this.isPlaying
            }
        } catch (exception: IllegalStateException) {
            VideoKitLog.LOG.i(TAG, "isPlaying IllegalStateException")
        }
        return isPlaying
    }

    /**
     * 暂停播放
     */
    override fun prepare() {
        // Pauses the player; an IllegalStateException is turned into onError(10006, 10006).
        try {
            VideoKitLog.LOG.i(TAG, "WisePlayer Pause")
            mWisePlayer?.pause()
        } catch (exception: IllegalStateException) {
            if (getPlayerEventListener() != null) {
                getPlayerEventListener()!!.onError(10006, 10006)
            }
        }
    }

    /**
     * 异步准备资源
     */
    override fun start() {
        // Only queues preparation; completion arrives through onPreparedListener, which may then
        // call reset().
        try {
            mWisePlayer?.prepareAsync()
        } catch (ex: IOException) {
            if (getPlayerEventListener() != null) {
                getPlayerEventListener()!!.onError(0, 0)
            }
        }
    }

    /**
     * 释放资源
     */
    override fun release() {
        // Listeners are cleared before release so no callback reaches getPlayerEventListener() during
        // or after teardown.
        mWisePlayer?.setOnErrorListener(null)
        mWisePlayer?.setOnCompletionListener(null)
        mWisePlayer?.setOnInfoListener(null)
        mWisePlayer?.setOnBufferingUpdateListener(null)
        mWisePlayer?.setOnPreparedListener(null)
        mWisePlayer?.setOnVideoSizeChangedListener(null)
        mWisePlayer?.release()
    }

    /**
     * 跳到指定位置播放(此方法可能抛异常)
     *
     * @param time 时间
     */
    override fun seekTo(time: Long?) {
        try {
            // A null time seeks to 0; toInt keeps only the low 32 bits, so 3000000000 becomes
            // -1294967296.
            mWisePlayer?.seekTo(time?.toInt() ?: 0)
        } catch (exception: IllegalStateException) {
            if (getPlayerEventListener() != null) {
                getPlayerEventListener()!!.onError(0, 0)
            }
        }
    }

    override fun setTitle(path: String?) {
        try {
            // Uses path as the media source; a null path makes Uri.parse throw, and the catch
            // turns that into onError(10006, 10006).
            mWisePlayer?.setDataSource(Uri.parse(path).toString())
        } catch (e: Exception) {
            AppLogger2.logError(TAG, "openMediaPlayer error Exception")
            getPlayerEventListener()?.onError(10006, 10006)
        }
    }

    /**
     * 设置播放渲染器
     *
     * @param holder SurfaceHolder
     */
    override fun setDisplay(holder: SurfaceHolder?) {
        mWisePlayer?.setDisplay(holder)
    }

    /**
     * 设置Video是否支持硬解
     *
     * @param isEnable 是否支持硬解
     */
    fun setEnableMediaCodec(isEnable: Boolean) {
    }

    /**
     * 设置是否循环播放
     *
     * @param isLooping 是否循环播放
     */
    override fun setMuted(isLooping: Boolean) {
        // Forwards to WisePlayer.setLooping, turning looped playback on or off.
        mWisePlayer?.setLooping(isLooping)
    }

    /**
     * 设置下一个要播放的视频源
     *
     * @param url 视频源地址
     */
    fun setNextPlaySource(url: String?) {
        if (url == null) {
            return
        }
        // Declared outside the try so each catch can release the player built so far.
        var wisePlayer: WisePlayer? = null
        try {
            // Prepared with prepare() rather than prepareAsync(), so this call waits for the next
            // source; on failure the new player is released.
            val nextPlayer = WisePlayer()
            wisePlayer = nextPlayer
            nextPlayer.also {
                it.setDataSource(Uri.parse(url).toString())
                it.prepare()
            }

            // Reached only after prepare() succeeded, so the current player is chained only to a
            // prepared successor.
            mWisePlayer?.setNextMediaPlayer(nextPlayer)
        } catch (exception: IllegalArgumentException) {
            VideoKitLog.LOG.i(TAG, "setNextPlaySource IllegalArgumentException")
            wisePlayer?.release()
        } catch (exception: IOException) {
            VideoKitLog.LOG.i(TAG, "setNextPlaySource IOException")
            wisePlayer?.release()
        } catch (exception: IllegalStateException) {
            VideoKitLog.LOG.i(TAG, "setNextPlaySource IllegalStateException")
            wisePlayer?.release()
        }
    }

    fun setOptions() {
    }

    /**
     * 设置播放速度
     *
     * @param speed 速度
     */
    override fun setVolume(speed: Float) {
        // Forwards the value to setPlaySpeed, not to the volume.
        mWisePlayer?.setPlaySpeed(speed)
    }

    /**
     * 设置平台播放渲染器
     *
     * @param surface Surface
     */
    override fun setSurface(surface: Surface?) {
        mWisePlayer?.setSurface(surface)
    }

    /**
     * 设置播放音量
     *
     * @param v1 左声道音量
     * @param v2 右声道音量
     */
    override fun setStereoVolume(v1: Float, v2: Float) {
        // Left and right channel volumes are passed straight to WisePlayer.setVolume.
        mWisePlayer?.setVolume(v1, v2)
    }

    /**
     * 开始播放
     */
    override fun reset() {
        // Starts playback; onPreparedListener also calls this to begin playing once preparation
        // ends.
        try {
            VideoKitLog.LOG.i(TAG, "WisePlayer Start")
            mWisePlayer?.start()
        } catch (exception: IllegalStateException) {
            if (getPlayerEventListener() != null) {
                getPlayerEventListener()!!.onError(10006, 10006)
            }
        }
    }

    /**
     * 停止播放
     */
    fun stop() {
        try {
            mWisePlayer?.stop()
        } catch (exception: IllegalStateException) {
            if (getPlayerEventListener() != null) {
                getPlayerEventListener()!!.onError(10006, 10006)
            }
        }
    }

    /**
     * 当前播放的位置
     *
     * @return long
     */
    override fun getDuration(): Long {
        // Returns the WisePlayer's current position as a Long, or 0 when there is no player.
        var currentPosition: Long = 0
        mWisePlayer?.run {
            currentPosition = this.currentPosition.toLong()
        }
        return currentPosition
    }

    /**
     * 当前视频时间
     *
     * @return long
     */
    override fun getCurrentPosition(): Long {
        // Returns the WisePlayer's duration as a Long, or 0 when there is no player.
        var duration: Long = 0
        mWisePlayer?.run {
            duration = this.duration.toLong()
        }
        return duration
    }

    override fun getVideoWidth(): Int {
        // Returns the last percentage recorded by onBufferingUpdateListener, or 0 until the first
        // update.
        return mBufferedPercent
    }

    fun setDataSource(playParam: String?, appId: String?, options: DataSourceOptions?) {
        try {
            // Needs the player from setDataSource(String); any exception is logged and reported as
            // onError(10006, 10006).
            mWisePlayer?.setDataSource(playParam, appId, options)
        } catch (e: Exception) {
            AppLogger2.logError(TAG, "setDataSource error Exception")
            getPlayerEventListener()?.onError(10006, 10006)
        }
    }

    /**
     * Logs what and extra, forwards them unchanged, then returns true.
     */
    private val onErrorListener = IMediaPlayer.OnErrorListener { iMediaPlayer, what, extra ->
        AppLogger2.logError(TAG, "what=$what" + "extra=$extra")
        getPlayerEventListener()?.onError(what, extra)
        true
    }

    private val onCompletionListener = IMediaPlayer.OnCompletionListener { getPlayerEventListener()?.onCompleted() }

    /**
     * Three info codes are remapped (204 to 701, 205 to 702, 207 to 3), and every other code is
     * passed on as it is, with extra unchanged.
     */
    private val onInfoListener = IMediaPlayer.OnInfoListener { iMediaPlayer, what, extra, obj ->
        when (what) {
            //缓冲开始
            204 -> getPlayerEventListener()?.onProgress(701, extra)
            //缓冲结束
            205 -> getPlayerEventListener()?.onProgress(702, extra)
            //开始渲染
            207 -> getPlayerEventListener()?.onProgress(3, extra)
            else -> getPlayerEventListener()?.onProgress(what, extra)
        }
        true
    }

    private val onBufferingUpdateListener = IMediaPlayer.OnBufferingUpdateListener { iMediaPlayer, percent -> mBufferedPercent = percent }

    private val onPreparedListener = IMediaPlayer.OnPreparedListener {
        getPlayerEventListener()?.onPrepared()
        // Auto-start happens only when the flag is exactly false; true and null both leave the
        // player prepared but not started.
        if (mIsPause == false) {
            VideoKitLog.LOG.e(TAG, "not in pause")
            reset()
        }
    }

    /**
     * Reads the size from mp rather than from the lambda arguments and reports it through onSeek
     * only when both sides are non-zero, so a 0 x 720 update is dropped.
     */
    private val onVideoSizeChangedListener = IMediaPlayer.OnVideoSizeChangedListener { mp, width, height ->
        val videoWidth = mp.videoWidth
        val videoHeight = mp.videoHeight
        if (videoWidth != 0 && videoHeight != 0) {
            getPlayerEventListener()?.onSeek(videoWidth, videoHeight)
        }
    }
}
