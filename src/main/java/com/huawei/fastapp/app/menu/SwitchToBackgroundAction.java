package com.huawei.fastapp.app.menu;

/**
 * The menu action that sends a quick app to the background; whoever asked for the switch is
 * answered once the app's activity comes back to the front.
 */
public interface SwitchToBackgroundAction {
    /**
     * Told when the app that was switched to the background resumes.
     */
    interface ResponseCallback {
        void notifyResponse();
    }
}
