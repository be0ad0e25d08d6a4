package com.huawei.qgplayablebusiness.api.handler;

/**
 * Receives the user actions and results of the playable views: the launch, shortcut, close and
 * widget buttons, the reward result (0 or the pending result code), the end of play and the close of
 * the page with the seconds played.
 */
public interface PlayableEventHandler {
    void onLaunchGameClick();

    void onAddShortCutClick();

    void onCloseClick();

    void onClose(int playTime);

    void onReward(int rewardResult);

    void onFinish();

    void onWidgetClick();

    void onWidgetLaunchGameClick();
}
