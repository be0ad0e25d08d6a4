package com.huawei.fastapp.api.view.video;

/**
 * Contract for the video controller overlay. It covers visibility, full screen, lock, mute and
 * title bar, and user actions are reported back through the nested listener interfaces, each set
 * by its matching setter.
 */
interface IMediaController {

    void setExitFullChangeListener(ExitFullChangeListener onClickListener);

    void setVolumeChangeListener(MutedChangeListener onClickListener);

    void setFullScreenChangeListener(FullScreenChangeListener onClickListener);

    void setOnSeekBarChangeListener(OnSeekBarChangeListener onSeekBarChangeListener);

    /**
     * show
     */
    void show();

    boolean isShowing();

    void lockhide();

    /**
     * set CanShow
     */
    void setCanShow(boolean canShow);

    /**
     * show last milliseconds
     */
    void show(int ms);

    /**
     * hide
     */
    void hide();

    /**
     * enter full screen
     */
    void enterFullScreen();

    /**
     * exit full screen
     */
    void quitFullScreen();

    /**
     * lock screen
     */
    void lockScreen();

    /**
     * unLockScreen
     */
    void unLockScreen();

    /**
     * set controller direction
     */
    void setControllerDirection(String controllerOrientation);

    /**
     * set title
     */
    void setTitleBatText(String title);

    /**
     * set media player
     */
    void setMediaPlayer(android.widget.MediaController.MediaPlayerControl player);

    /**
     * get title bar visibility
     */
    boolean getTitleBarVisibility();

    /**
     * control title showOrHide
     */
    void controlTitleBarVisibility(boolean flag);

    /**
     * set title bar visibility
     */
    void setTitleBarVisibility(boolean isShow);

    String getTitle();

    /**
     * 静音
     */
    void enterMuted();

    /**
     * 非静音
     */
    void exitMuted();

    interface FullScreenChangeListener {
        void onFullScreenChange();
    }

    interface MutedChangeListener {
        void onMutedChange();
    }

    interface ExitFullChangeListener {
        void onExitFullChange();
    }

    /**
     * OnSeekBarChangeListener
     */
    interface OnSeekBarChangeListener {
        void onProgressChanged(int progress);

        void onStartTrackingTouch(int progress);
    }
}
