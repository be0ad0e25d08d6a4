package com.huawei.fastapp.api.module.audio.service;

/**
 * The playback state that the notification reads from the play service.
 */
public interface PlaybackStateSource {
    /**
     * Whether the player is playing.
     *
     * @return true if playing
     */
    boolean isPlaying();

    /**
     * Whether the player is paused.
     *
     * @return true if paused
     */
    boolean isPausing();
}
