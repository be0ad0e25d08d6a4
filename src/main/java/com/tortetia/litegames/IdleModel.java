/*
 * Playback callback that ignores every event: start, progress and stop each write the same debug
 * log line and take no other action.
 */
package com.tortetia.litegames;

/**
 * 空闲模式（什么都不做）
 */
public class IdleModel implements PlaybackCallback2 {


    @Override
    public void onStart() {
        LogFacade2.logDebug("IdleModel", "current model is idle,do nothing");
    }

    @Override
    public void onProgress(long progress) {
        LogFacade2.logDebug("IdleModel", "current model is idle,do nothing");
    }

    @Override
    public void onStop() {
        LogFacade2.logDebug("IdleModel", "current model is idle,do nothing");
    }
}
