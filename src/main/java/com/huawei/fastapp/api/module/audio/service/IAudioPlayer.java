package com.huawei.fastapp.api.module.audio.service;

import com.huawei.fastapp.api.module.audio.IPlayerListenner;

import java.util.Map;

/**
 * Encapsulates the player interface
 */
public interface IAudioPlayer {
    /**
     * Reset playback parameters
     */
    void reset();

    /**
     * Play audio audio
     */
    void play();

    /**
     * Pause play audio
     */
    void pause();

    /**
     * Stop playing the audio file that released the resource
     */
    void stop();

    /**
     * Playback to the specified time
     *
     * @param second the play position in second
     */
    void seekTo(int second);

    /**
     * Set playback event listeners
     *
     * @param listener the listener interface
     */
    void setPlayerListener(IPlayerListenner listener);

    /**
     * Sets whether the notification bar is supported
     *
     * @param isSupport the markFlag to control whether set the Notification Bar
     */
    void setNotificationEnabled(boolean isSupport);

    /**
     * Set IAudioPlayer background image address
     *
     * @param imagePath the image path
     */
    void setCoverImage(String imagePath);

    /**
     * Sets the Audio title
     *
     * @param title the title of audio
     */
    void setTitle(String title);

    /**
     * Obtain the currently playing position in seconds
     *
     * @return Get current position in MediaPlayer
     */
    int getCurrentPosition();

    /**
     * Set whether the media is muted
     *
     * @param muted the muted flag
     */
    void setMuted(boolean muted);

    /**
     * Set the playback speed
     *
     * @param rate the Playback rate
     */
    void setPlaybackRate(float rate);

    /**
     * Set the data source
     *
     * @param url the source string url
     */
    void setSourceUrl(String url);

    /**
     * Set the audio stream type
     *
     * @param audioStreamType the audio stream type
     */
    void setAudioStream(int audioStreamType);

    /**
     * Set the playback data source and load it
     *
     * @param url the data source url
     * @param headers the request headers
     */
    void load(String url, Map<String, String> headers);

    /**
     * Sets whether loop playback is enabled
     *
     * @param looping if audio is looping
     */
    void setLooping(boolean looping);

    /**
     * Set the DataSource of the player
     *
     * @param dataSource the loading path address of IAudioRecorder player
     */
    void setDataSource(String dataSource);

    /**
     * Set the callback event trigger period of the playback progress
     *
     * @param mills the progress in ms
     */
    void setProgressInterval(int mills);
}
