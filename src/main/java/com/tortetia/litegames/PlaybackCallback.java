package com.tortetia.litegames;

/**
 * Listener for media playback events. onProgress and onSeek pass the duration with the position,
 * so a receiver can compute a fraction without querying the player.
 */
public interface PlaybackCallback {


    /**
     * When the media player prepared
     */
    void onPrepared();

    /**
     * When the player started
     */
    void onStarted();

    /**
     * Update playback progress
     *
     * @param progress current position
     * @param duration total duration
     */
    void onProgress(int progress, int duration);

    /**
     * When playback play completed
     */
    void onCompleted();

    /**
     * When the playback position is changed by seeking
     *
     * @param position new position
     * @param duration total duration
     */
    void onSeek(int position, int duration);

    /**
     * When an error occurs during playback
     *
     * @param what error type
     * @param extra information
     */
    void onError(int what, int extra);

    /**
     * When the playback state changed
     *
     * @param isPlay true when playing
     * @param audioState current state
     */
    void onStateChanged(boolean isPlay, int audioState);
}
