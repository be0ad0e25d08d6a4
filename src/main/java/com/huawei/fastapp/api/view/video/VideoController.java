package com.huawei.fastapp.api.view.video;

import android.widget.MediaController;

/**
 * The playback controller interface.
 */
interface VideoController {
    /**
     * Set the mediaPlayer.
     *
     * @param player The mediaPlayer
     */
    void setMediaPlayer(MediaController.MediaPlayerControl player);

    /**
     * Show the controller.
     */
    void show();

    /**
     * Check if the controller is showing.
     *
     * @return true, if yes; false, if no
     */
    boolean isShowing();

    /**
     * Entering full screen.
     */
    void enterFullScreen();

    /**
     * Exiting full screen.
     */
    void exitFullScreen();

    /**
     * Listen of full screen change.
     */
    interface FullScreenChangeListener {
        /**
         * Full screen change.
         */
        void onFullScreenChanged();
    }

    /**
     * Listen of exit full screen.
     */
    interface ExitFullScreenListener {
        /**
         * Exit full screen action.
         */
        void onExitFullScreen();
    }

    /**
     * Set the full screen click listener.
     *
     * @param listener The full screen click listener
     */
    void setFullScreenChangeListener(FullScreenChangeListener listener);

    /**
     * Listen of seek bar change.
     */
    interface SeekBarChangeListener {
        /**
         * Seek bar start change.
         *
         * @param progress The progress
         */
        void onSeekChanged(int progress);

        /**
         * Seek bar stop change.
         *
         * @param progress The progress
         */
        void onSeekStopped(int progress);
    }

    /**
     * Listens for volume changes.
     */
    interface VolumeChangeListener {
        /**
         * Called when volume changed.
         */
        void onVolumeChanged();
    }

    /**
     * Hide the controller right away.
     */
    void hideControls();

    /**
     * Show the controller right away.
     */
    void showControls();

    /**
     * toggle the controller right away.
     */
    void toggleControls();

    /**
     * Set full screen.
     *
     * @param fullScreen The full screen or smaller screen
     */
    void setFullScreen(boolean fullScreen);

    /**
     * Sets the hide delay of the controls; the parameter keeps its declared name minSize.
     */
    void setHideDelay(int minSize);

    /**
     * Set video title.
     *
     * @param title The "title" for the UI
     */
    void setTitleBatText(String title);

    /**
     * Set the title bar visibility.
     *
     * @param visiable Whether the title bar is visible
     */
    void setTitleBarVisibility(boolean visiable);

    /**
     * Get title.
     *
     * @return The video title
     */
    String getTitle();

    /**
     * Returns whether the title bar is visible; the counterpart of setTitleBarVisibility.
     */
    boolean getTitleBarVisibility();

    /**
     * Sets the controller direction from an orientation string.
     */
    void setControllerDirection(String orientation);

    /**
     * Sets the listener called when full screen is exited.
     */
    void setExitFullChangeListener(ExitFullScreenListener listener);

    /**
     * Sets the listener for seek bar progress changes and stops.
     */
    void setOnSeekBarChangeListener(SeekBarChangeListener listener);

    /**
     * Call this method to release resources.
     */
    void releasePlayer();

    /**
     * Pauses playback; resumePlayback continues it.
     */
    void pausePlayback();

    void resumePlayback();

    /**
     * Sets whether the controller may be shown.
     */
    void setCanShow(boolean show);

    /**
     * Sets the listener notified of volume changes.
     */
    void setVolumeChangeListener(VolumeChangeListener listener);
}
