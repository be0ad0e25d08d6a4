/*
 * Requests transient audio focus on the music stream and reports focus loss, temporary or
 * permanent, through a FocusCallback; other focus changes are ignored. With a null context no
 * AudioManager is obtained, and request and abandon then do nothing.
 */
package com.tortetia.litegames

import android.content.Context
import android.media.AudioManager

class AudioFocusHelper {
    private var audioManager: AudioManager? = null
    private var callback: FocusCallback? = null
    private var focusGranted = false
    /**
     * Kept as one field so abandonAudioFocus passes the same listener instance that
     * requestAudioFocus registered.
     */
    private val focusListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        when (focusChange) {
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> callback?.onFocusLost()
            AudioManager.AUDIOFOCUS_LOSS -> callback?.onFocusLost()
        }
    }

    constructor(context: Context?, tag: String?) {
        context?.let {
            audioManager = it.applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
        }
    }

    fun requestAudioFocus() {
        audioManager?.requestAudioFocus(focusListener,
            AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
    }

    fun abandonAudioFocus() {
        audioManager?.abandonAudioFocus(focusListener)
    }

    fun setCallback(callBack: FocusCallback) {
        callback = callBack
    }

    fun setFocusGranted(focusGranted: Boolean) {
        this.focusGranted = focusGranted
    }

    interface FocusCallback {
        fun onFocusLost()
    }
}
