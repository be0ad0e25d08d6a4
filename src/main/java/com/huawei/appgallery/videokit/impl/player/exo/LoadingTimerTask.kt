/*
 * Timer task that, when it fires, reports an error to the playback callback if the player is still
 * buffering. Player and callback are held weakly, so if the player is collected the run does
 * nothing.
 */
package com.huawei.appgallery.videokit.impl.player.exo

import com.huawei.appgallery.videokit.VideoKitLog
import com.tortetia.litegames.PlaybackCallback

import java.lang.ref.WeakReference
import java.util.TimerTask

/**
 * 定时检查时如果仍在loading,反馈错误信息给用户
 */
class LoadingTimerTask : TimerTask {
    private var exoMediaPlayer: WeakReference<ExoMediaPlayer>? = null
    private var playerEventListener: WeakReference<PlaybackCallback>? = null

    constructor(exoMediaPlayer: ExoMediaPlayer?, playerEventListener: PlaybackCallback?){
        this.exoMediaPlayer = WeakReference(exoMediaPlayer)
        this.playerEventListener = WeakReference(playerEventListener)
    }

    override fun run() {
        exoMediaPlayer?.let {
            val player = it.get()
            // A null player or a false buffering state ends the run; only true goes on to the
            // error.
            if (player?.isBuffering != true) {
                return
            }
            VideoKitLog.LOG.i("LoadingTimerTask","Exo Loading Error")
            playerEventListener?.let {
                val listener = it.get()
                // Skipped if the listener was collected.
                listener?.onError(
                    10008,
                    10008
                )
            }
        }
    }
}
