package com.huawei.fastapp.api.view.video;

/**
 * Listener of change state
 *
 */
public interface PlayerStateListener {
    /**
     * The event triggered when the state changes
     *
     * @param playWhenReady Whether the video is played after playing is ready
     * @param playbackState Status of the player
     */
    void onPlayerStateChanged(boolean playWhenReady, int playbackState);

    /**
     * Listener event that an error occurred when the player played
     *
     * @param error Exception
     */
    void onPlayerError(Exception error);
}
