/*
 * Wraps one Android MediaPlayer that streams a URL and reports its events to native code through
 * JNI callbacks. The object registers itself as the player's error, prepared, completion and
 * buffering listener, and preparation runs asynchronously. Requests made before preparation
 * finishes are stored (shouldPlay, pendingSeekTime) and applied once onPrepared or play runs.
 * onPrepared and removeAudioEngineStream are synchronized on the instance so that a release and a
 * late preparation do not overlap.
 */
package com.cocos.game;

import android.media.MediaPlayer;

import com.huawei.fastapp.utils.FastLogUtils;

import java.io.IOException;

public class AudioEngineStream implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {

    private String logTag = "AudioEngineStream";

    private MediaPlayer mediaPlayer;
    /**
     * Stays -1 until setAudioID is called, so any JNI callback fired earlier reports -1.
     */
    private int audioId = -1;
    /**
     * Fixed at creation; the error and prepared callbacks report it, while the other event
     * callbacks report audioId.
     */
    private int playerId;
    private int bufferedPercent = 0;
    /**
     * Set true only in onPrepared; until then, getCurrentTime and getDuration return 0, play
     * defers, and stop does nothing.
     */
    private boolean prepared = false;
    /**
     * A play or resume request made before preparation; onPrepared acts on it and then clears it.
     */
    private boolean shouldPlay;
    /**
     * Seek target in seconds, or -1 when none is pending.
     */
    private int pendingSeekTime = -1;

    /**
     * Create media player from url.
     *
     * @param url      url of media
     * @param playerId player id
     * @return AudioEngineStream
     */
    public static AudioEngineStream createAudioEngineStream(String url, int playerId) {
        AudioEngineStream audioPlayer = new AudioEngineStream();
        audioPlayer.playerId = playerId;

        try {
            audioPlayer.mediaPlayer = new MediaPlayer();
            audioPlayer.mediaPlayer.setOnErrorListener(audioPlayer);
            audioPlayer.mediaPlayer.setDataSource(url);
            // Returns at once; preparation completes later through onPrepared.
            audioPlayer.mediaPlayer.prepareAsync();
            audioPlayer.mediaPlayer.setOnPreparedListener(audioPlayer);
            audioPlayer.mediaPlayer.setOnCompletionListener(audioPlayer);
            audioPlayer.mediaPlayer.setOnBufferingUpdateListener(audioPlayer);
            return audioPlayer;
        } catch (IOException e) {
            FastLogUtils.w(audioPlayer.logTag, "Unable to open content: " , e);
        }
        // Reached when setDataSource throws; the instance is still returned, but its player never
        // prepares.
        return audioPlayer;
    }

    /**
     * Get audio id.
     *
     * @return audio id
     */
    public int getAudioID() {
        FastLogUtils.i(logTag, " [getAudioID] ");
        return audioId;
    }

    /**
     * @return current buffered (0-1)
     */
    public float getBuffered() {
        FastLogUtils.i(logTag, " [getBuffered] ");
        // Converts the 0 to 100 percent value to a fraction, for example 45 becomes 0.45.
        return bufferedPercent / 100f;
    }

    /**
     * @return current time (seconds)
     */
    public float getCurrentTime() {
        FastLogUtils.i(logTag, " [getCurrentTime] ");
        // Positions are in milliseconds, so 2500 ms is returned as 2.5 seconds.
        int current = prepared ? mediaPlayer.getCurrentPosition() : 0;
        return (float) current / 1000;
    }

    /**
     * @return duration (seconds)
     */
    public float getDuration() {
        FastLogUtils.i(logTag, " [getDuration] ");
        if (!prepared) {
            return 0;
        }

        int duration = mediaPlayer.getDuration();
        if (duration > 0) {
            return (float) duration / 1000;
        } else {
            // A non-positive duration is returned unchanged without dividing, so -1 stays -1.
            return duration;
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        bufferedPercent = percent;
        FastLogUtils.i(logTag, " [onBufferingUpdate] ");
        // Event 2 is sent only while the player is not playing.
        if (!mp.isPlaying()) {
            JNI.onExecuteAudioEngineStreamCallback(audioId, 2);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        FastLogUtils.i(logTag, " [onCompletion] ");
        JNI.onExecuteAudioEngineStreamCallback(audioId, 1);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        String errorMsg;
        // 10002 is kept by the server-died and -1005 branches; every other branch overwrites it.
        int errorCode = 10002;
        // Branches are tested in order and the first match wins; for example, extra equal to
        // MEDIA_ERROR_IO yields 10003 "file error: read file error".
        if (extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
            errorCode = 10001;
            errorMsg = "system error: timeout";
        } else if (extra == Integer.MIN_VALUE) {
            errorCode = 10001;
            errorMsg = "system error: not exit resource or format error";
        } else if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
            errorMsg = "network error: server died";
        } else if (extra == -1005) {
            // connection failure reported by the platform
            errorMsg = "network error: connect server error";
        } else if (extra == MediaPlayer.MEDIA_ERROR_IO) {
            errorCode = 10003;
            errorMsg = "file error: read file error";
        } else if (extra == MediaPlayer.MEDIA_ERROR_MALFORMED) {
            errorCode = 10004;
            errorMsg = "file format error";
        } else {
            errorCode = -1;
            errorMsg = "unknown error occurred";
        }
        FastLogUtils.w(logTag, "MediaPlayER onError:" + what + "," + extra);
        // The -38 remap applies only when no earlier branch matched.
        if (errorCode == -1 && what == -38) {
            errorCode = 10005;
            errorMsg = "stop called in invalid state";
        }
        JNI.onExecuteAudioEngineStreamErrorCallback(audioId, playerId, errorCode, errorMsg);
        // Returning false marks the error as unhandled, so MediaPlayer then calls onCompletion,
        // which sends event 1 as well.
        return false;
    }

    @Override
    public synchronized void onPrepared(MediaPlayer mp) {
        FastLogUtils.i(logTag, " [onPrepared] ");
        // media player may already release
        if (mediaPlayer == null) return;
        prepared = true;

        if (shouldPlay) {
            // prepared is already true at this point, so play starts playback and applies any
            // pending seek.
            play();
        }
        JNI.onExecuteAudioEngineStreamCallback(audioId, 3);
        // shouldPlay is reported before it is cleared, so the callback tells whether playback was
        // requested before preparation.
        JNI.onExecuteAudioEngineStreamPraparedCallback(playerId, prepared, shouldPlay, getDuration(), 0, "");
        shouldPlay = false;
    }

    /**
     * Pause.
     */
    public void pause() {
        FastLogUtils.i(logTag, " [pause] ");
        shouldPlay = false;
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /**
     * Play.
     */
    public void play() {
        FastLogUtils.i(logTag, "MediaPlayER is prepared " + prepared);
        if (!prepared) {
            // Defers the request; onPrepared calls play again.
            shouldPlay = true;
            return;
        }
        mediaPlayer.start();
        // apply a seek that was requested before playback started
        if (pendingSeekTime >= 0 && mediaPlayer.getDuration() > 0) {
            mediaPlayer.seekTo(pendingSeekTime * 1000);
            pendingSeekTime = -1;
        }
    }

    /**
     * Remove audio engine stream.
     */
    public synchronized void removeAudioEngineStream() {
        FastLogUtils.i(logTag, " [removeAudioEngineStream] ");
        mediaPlayer.release();
        // Nulling the player after release lets a later onPrepared detect the release and return
        // early.
        mediaPlayer = null;
    }

    /**
     * Resume audio.
     */
    public void resume() {
        FastLogUtils.i(logTag, " [resume] ");
        // Setting shouldPlay means an unprepared stream starts as soon as preparation finishes.
        shouldPlay = true;
        if (prepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    /**
     * Set audio id.
     *
     * @param id audio id
     */
    public void setAudioID(int id) {
        FastLogUtils.i(logTag, " [setAudioID] ");
        audioId = id;
    }

    /**
     * Set current time.
     *
     * @param time current time (seconds).
     */
    public void setCurrentTime(int time) {
        FastLogUtils.i(logTag, " [setCurrentTime] ");
        // When not playing, the time is only stored; for example, setCurrentTime(5) while paused
        // is applied by the next play as a seek to 5000 ms.
        if (!mediaPlayer.isPlaying()) {
            pendingSeekTime = time;
            return;
        }
        if (mediaPlayer.getDuration() > 0) {
            mediaPlayer.seekTo(time * 1000);
        }
    }

    /**
     * Set loop.
     *
     * @param loop loop or not
     */
    public void setLoop(boolean loop) {
        FastLogUtils.i(logTag, " [setLoop] ");
        mediaPlayer.setLooping(loop);
    }

    /**
     * Set audio volume .
     *
     * @param volume the volume of audio
     */
    public void setVolume(float volume) {
        FastLogUtils.i(logTag, " [setVolume] ");
        mediaPlayer.setVolume(volume, volume);
    }

    /**
     * Stop audio.
     */
    public void stop() {
        FastLogUtils.i(logTag, " [stop] ");
        shouldPlay = false;
        // prepared remains true after stop.
        if (prepared) mediaPlayer.stop();
    }


}
