package com.huawei.fastapp.api.module.audio;

/**
 * Player event listener
 */
public interface IPlayerListenner {
    /**
     * When an error is displayed when the player initializes or plays audio
     *
     * @param error the error handler
     */
    void onError(String error);

    /**
     * When the MediaPlayer onError of Android is called
     *
     * @param what the errorno
     * @param extra details
     */
    void onError(int what, int extra);

    /**
     * The start and end time of the Audio that the player can play
     */
    void onLoadedData();

    /**
     * Trigger source switching event
     */
    void onNext();

    /**
     * Trigger a source switching event
     */
    void onPrevious();

    /**
     * Start playing events triggered
     */
    void onPlay();

    /**
     * Playing progress change event
     *
     * @param curTime current playing time of audio
     */
    void onTimeUpdate(int curTime);

    /**
     * Total audio time event triggered
     *
     * @param multTime the total player time in ms
     */
    void onDurationChange(int multTime);

    /**
     * Pause play event
     */
    void onPause();

    /**
     * Stop play event
     */
    void onStop();

    /**
     * Play completion event
     */
    void onComplete();

    /**
     * Foreground operation and unregistered receiver
     *
     * @param registFlag the Flag of registFlag
     */
    void onRegOrUnregBackgroundRun(boolean registFlag);
}
