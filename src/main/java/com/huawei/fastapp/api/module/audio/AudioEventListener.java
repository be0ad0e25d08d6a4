package com.huawei.fastapp.api.module.audio;

/**
 * Audio service events.
 */
public interface AudioEventListener {
    /**
     * Play time change notification
     * @param time play time
     */
    void onTimeUpdate(int time) ;

    /**
     * On Loaded Data
     */
    void onLoadedData();

    /**
     * notify the event of audio Play state switched to "PLAYING".
     */
    void onPlay();
    /**
     * notify the event of audio Play state switched to "PAUSE".
     */
    void onPause();
    /**
     * notify the audio error info.
     * @param errorMsg the audio error info.
     */
    void onError(String errorMsg);
    /**
     * notify the audio error info.
     * @param code the audio error code.
     * @param extra the audio error extra.
     */
    void onError(int code, int extra);
    /**
     * notify the event of audio current play completed.
     */
    void onComplete();
    /**
     * notify the event of audio play state switched to "STOP".
     */
    void onStop();

    /**
     * register or unregister background run notification.
     * @param reg register background run or not.
     */
    void onRegOrUnregBackgroundRun(boolean reg);

    /**
     * Call this function to notify when the playback duration changes.
     * @param duration the playback duration.
     */
    void onDurationChange(int duration);

    /**
     * notify the event of audio play state switched to "NEXT".
     */
    void onNext();
    /**
     * notify the event of audio play state switched to "PREVIOUS".
     */
    void onPrevious();
}
