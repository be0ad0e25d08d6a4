package com.huawei.quickapp.init;

/**
 * The back press of a quick app that the host holds back, such as to show a quit recommendation
 * first; the engine goes on with the back press once the host answers.
 */
public interface AppBackPressAction {
    /**
     * Told by the host when the held back press may go on.
     */
    interface ResponseCallback {
        void notifyResponse();
    }
}
