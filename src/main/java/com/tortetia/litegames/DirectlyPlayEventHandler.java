package com.tortetia.litegames;

/**
 * Events of the directly-play ad's child views (widget, top widget, retain page and end page),
 * handled by the cover view that holds them.
 */
public interface DirectlyPlayEventHandler {
    /**
     * The trial has ended; the end page is shown.
     */
    void onFinish();

    /**
     * Reward state of the top widget: 0 means rewarded, any other value means the game was closed.
     */
    void onReward(Integer type);

    /**
     * The jump to the game failed.
     *
     * @param msg failure message
     */
    void onLaunchGameFail(String msg);

    /**
     * The jump to the game was started.
     */
    void onLaunchGameSuccess();

    /**
     * The end page's button to go to the game was tapped, before the jump is tried.
     */
    void onLaunchGameClick();

    void onPlayGameClick();

    /**
     * A tap that starts the trial.
     */
    void onMaskClick();

    /**
     * Same as the back key.
     */
    void onBackClick();

    void onCloseClick();

    /**
     * The retain page's continue button was tapped.
     */
    void onContinuePlay();
}
