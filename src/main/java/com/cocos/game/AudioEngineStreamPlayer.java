/*
 * Wraps one Android MediaPlayer that streams a single audio source and reports its lifecycle to
 * the native engine through JNI callbacks. create() builds the player and starts asynchronous
 * preparation. Until onPrepared sets prepared, play() only records playWhenReady and
 * setCurrentTime() only stores a pending seek. The instance is its own prepared, completion,
 * buffering and error listener. It turns these events into callbacks keyed by audioId, or by
 * streamId for errors and preparation. release() and onPrepared both synchronize on the instance,
 * and onPrepared sends nothing once release() has cleared mediaPlayer.
 */
package com.cocos.game;

import android.media.MediaPlayer;

import com.huawei.fastapp.utils.FastLogUtils;

import com.tortetia.litegames.StringBuilders;

import java.io.IOException;

public class AudioEngineStreamPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener {
    public String tag;
    public MediaPlayer mediaPlayer;
    /**
     * Set only by onPrepared; the getters and stop() read it so they do not query a player that is
     * still preparing.
     */
    public boolean prepared;
    /**
     * Records a play request made before preparation finished; onPrepared honours it and then
     * clears it.
     */
    public boolean playWhenReady;
    /**
     * Identifies the stream in the error and prepared callbacks, while audioId keys the other
     * callbacks.
     */
    public int streamId;
    public int bufferedPercent;
    public int audioId;
    /**
     * Seek target in whole seconds, waiting for the next play(); -1 means no seek is pending.
     */
    public int pendingSeekSeconds;

    public AudioEngineStreamPlayer() {
        this.tag = "AudioEngineStream";
        // Stays -1 until setAudioID is called, so callbacks fired before that carry -1.
        this.audioId = -1;
        this.bufferedPercent = 0;
        this.prepared = false;
        this.pendingSeekSeconds = -1;
    }

    /**
     * The data source is set and prepareAsync() is started before returning. If setDataSource
     * throws IOException, the warning is logged and the player is still returned, with preparation
     * never started.
     */
    public static AudioEngineStreamPlayer create(final String path, int streamId) {
        AudioEngineStreamPlayer player = new AudioEngineStreamPlayer();
        player.streamId = streamId;

        try {
            player.mediaPlayer = new MediaPlayer();
            player.mediaPlayer.setOnErrorListener(player);
            player.mediaPlayer.setDataSource(path);
            player.mediaPlayer.prepareAsync();

            player.mediaPlayer.setOnPreparedListener(player);
            player.mediaPlayer.setOnCompletionListener(player);
            player.mediaPlayer.setOnBufferingUpdateListener(player);
        } catch (IOException e) {
            FastLogUtils.w(player.tag, "Unable to open content: ", e);
        }

        return player;
    }

    public float getBuffered() {
        FastLogUtils.i(this.tag, " [getBuffered] ");
        // Scales the last buffering percent to a fraction, e.g. 45 becomes 0.45.
        return (float) this.bufferedPercent / 100.0F;
    }

    public float getCurrentTime() {
        FastLogUtils.i(this.tag, " [getCurrentTime] ");
        int time = 0;
        if (this.prepared) {
            time = this.mediaPlayer.getCurrentPosition();
        }

        return (float) time / 1000.0F;
    }

    public float getDuration() {
        FastLogUtils.i(this.tag, " [getDuration] ");
        if (!this.prepared) {
            return 0.0F;
        } else {
            int duration = this.mediaPlayer.getDuration();
            // Milliseconds become seconds only when the value is positive, e.g. 183500 gives
            // 183.5. A zero or negative value such as -1 is returned unscaled.
            return duration > 0 ? (float) duration / 1000.0F : (float) duration;
        }
    }

    public void pause() {
        FastLogUtils.i(this.tag, " [pause] ");
        this.playWhenReady = false;
        if (this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.pause();
        }

    }

    public void play() {
        FastLogUtils.i(this.tag, StringBuilders.newBuilder("MediaPlayER is prepared ").append(this.prepared).toString());
        if (!this.prepared) {
            // The call is deferred: onPrepared calls play() again once preparation completes.
            this.playWhenReady = true;
        } else {
            this.mediaPlayer.start();
            // The pending seek is applied only after start() and only when a positive duration is
            // known, e.g. 12 seconds seeks to 12000 ms. Otherwise it stays pending for a later
            // play().
            if (this.pendingSeekSeconds >= 0 && this.mediaPlayer.getDuration() > 0) {
                this.mediaPlayer.seekTo(this.pendingSeekSeconds * 1000);
                this.pendingSeekSeconds = -1;
            }
        }

    }

    public synchronized void release() {
        FastLogUtils.i(this.tag, " [removeAudioEngineStream] ");
        // Clearing the field lets a late onPrepared, which takes the same lock, see that the
        // player is gone and skip its callbacks.
        this.mediaPlayer.release();
        this.mediaPlayer = null;
    }

    public void resume() {
        FastLogUtils.i(this.tag, " [resume] ");
        this.playWhenReady = true;
        if (this.prepared && !this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.start();
        }

    }

    public void setAudioID(int audioID) {
        FastLogUtils.i(this.tag, " [setAudioID] ");
        this.audioId = audioID;
    }

    public void setCurrentTime(int seconds) {
        FastLogUtils.i(this.tag, " [setCurrentTime] ");
        // Any non-playing state, including paused, stores the seek. Only play() applies it;
        // resume() does not.
        if (!this.mediaPlayer.isPlaying()) {
            this.pendingSeekSeconds = seconds;
        } else if (this.mediaPlayer.getDuration() > 0) {
            this.mediaPlayer.seekTo(seconds * 1000);
        }

    }

    public void setLoop(boolean looping) {
        FastLogUtils.i(this.tag, " [setLoop] ");
        this.mediaPlayer.setLooping(looping);
    }

    public void setVolume(float volume) {
        FastLogUtils.i(this.tag, " [setVolume] ");
        this.mediaPlayer.setVolume(volume, volume);
    }

    public void stop() {
        FastLogUtils.i(this.tag, " [stop] ");
        this.playWhenReady = false;
        if (this.prepared) {
            this.mediaPlayer.stop();
        }

    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        // Stored first so getBuffered() reflects this update. The engine is notified with type 2
        // only while playback is not running.
        this.bufferedPercent = percent;
        FastLogUtils.i(this.tag, " [onBufferingUpdate] ");
        if (!mediaPlayer.isPlaying()) {
            JNI.onExecuteAudioEngineStreamCallback(this.audioId, 2);
        }

    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        FastLogUtils.i(this.tag, " [onCompletion] ");
        JNI.onExecuteAudioEngineStreamCallback(this.audioId, 1);
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        String errorMsg;
        int code;
        // Checks run in order, so extra codes -110 and Integer.MIN_VALUE take precedence over what
        // == 100. For example, what 100 with extra -110 reports 10001 with the timeout message.
        if (extra == -110) {
            code = 10001;
            errorMsg = "system error: timeout";
        } else if (extra == Integer.MIN_VALUE) {
            code = 10001;
            errorMsg = "system error: not exit resource or format error";
        } else if (what == 100) {
            errorMsg = "network error: server died";
            code = 10002;
        } else if (extra == -1005) {
            errorMsg = "network error: connect server error";
            code = 10002;
        } else if (extra == -1004) {
            errorMsg = "file error: read file error";
            code = 10003;
        } else if (extra == -1007) {
            errorMsg = "file format error";
            code = 10004;
        } else {
            errorMsg = "unknown error occurred";
            code = -1;
        }
        FastLogUtils.w(this.tag, "MediaPlayER onError:" + what + "," + extra);
        // Only an error that no earlier branch mapped, with what equal to -38, becomes 10005.
        if (code == -1 && what == -38) {
            code = 10005;
            errorMsg = "stop called in invalid state";
        }
        JNI.onExecuteAudioEngineStreamErrorCallback(this.audioId, this.streamId, code, errorMsg);
        // Returning false makes MediaPlayer also call onCompletion, so the engine receives type 1
        // after the error callback.
        return false;
    }

    @Override
    public synchronized void onPrepared(MediaPlayer mediaPlayer) {
        FastLogUtils.i(this.tag, " [onPrepared] ");
        // The field is null when release() already ran; in that case no state changes and no
        // callbacks are sent.
        if (this.mediaPlayer != null) {
            this.prepared = true;
            if (this.playWhenReady) {
                this.play();
            }

            JNI.onExecuteAudioEngineStreamCallback(this.audioId, 3);
            // Reported before playWhenReady is cleared, so the callback carries whether playback
            // was requested. The duration comes from getDuration() now that prepared is true.
            JNI.onExecuteAudioEngineStreamPraparedCallback(this.streamId, this.prepared, this.playWhenReady, this.getDuration(), 0, "");
            this.playWhenReady = false;
        }

    }
}
