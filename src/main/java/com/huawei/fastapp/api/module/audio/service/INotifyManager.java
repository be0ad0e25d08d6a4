package com.huawei.fastapp.api.module.audio.service;

import android.app.Service;

/**
 * Interface of external notify manager
 */
public interface INotifyManager {
    /**
     * Should be invoked when play service is created
     *
     * @param service Play Service localtion
     * @param stateSource Playback state source
     */
    void init(Service service, NotifyCallBackInterface stateSource);

    /**
     * show notify with play button
     *
     * @param iconSrc Source of the icon.
     */
    void showPlay(String iconSrc);

    /**
     * show notify with pause button
     *
     * @param iconSrc Source of the icon.
     */
    void showPause(String iconSrc);

    /**
     * cancel all notifications
     */
    void cancelAll();

    /**
     * show more parameters about the notification.
     * @param caption caption
     * @param title title
     * @param subtitle subtitle
     */
    void showMoreParamsNotification(String caption, String title, String subtitle);
}
