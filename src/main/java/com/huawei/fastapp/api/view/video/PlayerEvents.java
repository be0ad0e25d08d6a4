package com.huawei.fastapp.api.view.video;

import androidx.media3.exoplayer.ExoPlayer;

import java.io.IOException;

/**
 * The interface for events listeners.
 */
public interface PlayerEvents {

    /**
     * An listener once the player is created.
     */
    interface PlayerCreatedListener {
        /**
         * Called once the player is created.
         */
        void onPlayerCreated(ExoPlayer trackVideoPlayer);
    }

    /**
     * This listener to receive the video player error.
     */
    interface ErrorListener {
        /**
         * Called if the video is play error.
         *
         * @param e The playback error
         */
        void onError(IOException e);
    }

    /**
     * Listens for changes in player state.
     */
    interface PlayerStateListener {
        /**
         * Events triggered each time the player's state changes and includes the player playback state.
         *
         * @param playWhenReady Whether playback will proceed when ready
         * @param playbackState The playback state
         */
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        /**
         * Called when an error occurs.
         *
         * @param error The error that occurred
         */
        void onPlayerException(Exception error);
    }
}
