package com.huawei.fastapp.api.view.video;

/**
 * Control of interface
 *
 */
interface MediaControlView {
    void hide();

    void showVolumeOn();

    /**
     * Unlocks the controls; hide hides the whole controller.
     */
    void hideControls();

    void enterFullScreen();

    /**
     * timeout is in milliseconds; 0 keeps the controller shown until hide is called.
     */
    void showForTimeout(int timeout);

    void showVolumeOff();

    void exitFullScreen();

    String getTitle();

    boolean getTitleBarVisibility();

    boolean isShowing();

    /**
     * Whether the controls are locked away by the lock button.
     */
    boolean isLocked();

    /**
     * false keeps the controller hidden even when show is called.
     */
    void setCanShow(boolean canShow);

    /**
     * "rtl" or "ltr"; any other value, including null, follows the locale.
     */
    void setControllerDirection(String direction);

    void setExitFullChangeListener(ExitFullScreenListener listener);

    void setFullScreenChangeListener(FullScreenListener listener);

    void setMediaPlayer(android.widget.MediaController.MediaPlayerControl mediaPlayer);

    void setOnSeekBarChangeListener(SeekListener listener);

    /**
     * Read when entering or leaving full screen to decide whether the title bar shows.
     */
    void setTitleBarVisibility(boolean titleBarVisibility);

    void setTitleBatText(String titleBatText);

    void setVolumeChangeListener(VolumeChangeListener listener);

    void show();

    /**
     * Exit full screen listener
     *
     */
    interface ExitFullScreenListener {
        /**
         * Exit full screen listener
         */
        void onExitFullClick();
    }

    /**
     * Full screen listener
     *
     */
    interface FullScreenListener {
        /**
         * Triggered when full screen is clicked
         */
        void onFullScreenClick();
    }

    /**
     * Listener of Seek
     *
     */
    interface SeekListener {
        /**
         * Triggered when seek stops
         *
         * @param progress Progress post-display
         */
        void onSeekStopped(int progress);

        /**
         * Triggered while seek progress
         *
         * @param progress Progress
         */
        void onSeekProgress(int progress);
    }

    /**
     * The volume changes and the icon changes
     *
     */
    interface VolumeChangeListener {
        /**
         * The volume changes and the icon changes
         */
        void onVolumeClick();
    }
}
