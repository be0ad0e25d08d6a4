/*
 * Declares the callbacks a video player uses to report back: that an ExoPlayer has finished
 * preparing, an internal IOException, changes in play state and playback errors.
 */
package com.huawei.fastapp.api.view.video;

import androidx.media3.exoplayer.ExoPlayer;

import java.io.IOException;

public interface ExoUtil {
    /**
     * video prepared completed
     */
    interface OnPreparedListener {
        void onPrepared(ExoPlayer exoPlayer);
    }

    interface InternalErrorListener {
        void onInternalError(IOException e);
    }

    /**
     * player state listener
     */
    interface Listener {
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onError(final Exception exception);
    }

}
