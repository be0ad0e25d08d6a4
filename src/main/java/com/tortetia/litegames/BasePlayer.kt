package com.tortetia.litegames

import android.view.Surface
import android.view.SurfaceHolder

//An abstract class for base media player
abstract class BasePlayer {
    /**
     * Stays null until setPlayerEventListener is called, so subclasses must null-check
     * getPlayerEventListener().
     */
    private var playerEventListener: PlaybackCallback? = null

    /**
     * Used to decide if the media player is
     * Prepared or Uninitialized.
     *
     * @return : Whether the media player has been prepared
     */
    abstract fun isPrepared(): Boolean

    abstract fun setStereoVolume(leftVolume: Float, rightVolume: Float)

    abstract fun setVolume(volume: Float)

    abstract fun setMuted(muting: Boolean)

// Configs

    abstract fun setDisplay(surfaceHolder: SurfaceHolder?)

    abstract fun setSurface(surface: Surface?)

    abstract fun setDataSource(uri: String?)

    abstract fun setTitle(title: String?)

    /**
     * Nullable, so an implementation has to decide what a null looping flag means.
     */
    abstract fun setLooping(looping: Boolean?)

// Control

    /**
     * After this method is called, the player will be in the
     * prepared state.
     */
    abstract fun prepare()

    abstract fun start()

    /**
     * Position in milliseconds, the same unit as getDuration and getCurrentPosition.
     */
    abstract fun seekTo(milliseconds: Long?)

    abstract fun reset()

    abstract fun release()

    /**
     * Nullable, unlike isPrepared, so callers must handle an unreported playing state.
     */
    abstract fun isPlaying(): Boolean?

    /**
     * @return Current video width
     */
    abstract fun getVideoWidth(): Int

// Media info querying

    /**
     * @return Current media duration in milliseconds
     */
    abstract fun getDuration(): Long

    /**
     * @return Current position in milliseconds.
     */
    abstract fun getCurrentPosition(): Long

    /**
     * System event listener

     * @param playerEventListener The player event listener
     */
    fun setPlayerEventListener(playerEventListener: PlaybackCallback) {
        this.playerEventListener = playerEventListener
    }

    protected fun getPlayerEventListener(): PlaybackCallback? {
        return playerEventListener
    }

    companion object
}
