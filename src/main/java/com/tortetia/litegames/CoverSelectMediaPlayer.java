/*
 * MediaPlayer that registers itself as its own listener for buffering, preparation, completion,
 * seek, info, error and video-size events. Each callback only logs the event through
 * MediaType2.MEDIA.
 */
package com.tortetia.litegames;

import android.media.MediaPlayer;

public class CoverSelectMediaPlayer extends MediaPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnErrorListener {
    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {
        MediaType2.MEDIA.i("CoverSelectMediaPlayer", "onBufferingUpdate " + i);
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        MediaType2.MEDIA.i("CoverSelectMediaPlayer", "onCompletion");
    }

    /**
     * Returning false reports the info event as not handled.
     */
    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        MediaType2.MEDIA.i("CoverSelectMediaPlayer", "onInfo what: " + what + " extra: " + extra);
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        MediaType2.MEDIA.i("CoverSelectMediaPlayer", "onPrepared");
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
        MediaType2.MEDIA.i("CoverSelectMediaPlayer", "onSeekComplete");
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
        MediaType2.MEDIA.i("CoverSelectMediaPlayer", "onVideoSizeChanged width:" + width + ", height:" + height);
    }

    /**
     * Returning false marks the error as not handled, so MediaPlayer then invokes the completion
     * listener and onCompletion is logged after the error.
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        MediaType2.MEDIA.e("CoverSelectMediaPlayer", "onError  what:" + what + " extra:" + extra);
        return false;
    }

    /**
     * MediaPlayer keeps one listener per event type, so a later setOn...Listener call from outside
     * replaces the logging for that event.
     */
    public CoverSelectMediaPlayer() {
        setOnBufferingUpdateListener(this);
        setOnPreparedListener(this);
        setOnCompletionListener(this);
        setOnSeekCompleteListener(this);
        setOnInfoListener(this);
        setOnErrorListener(this);
        setOnVideoSizeChangedListener(this);
    }

}
