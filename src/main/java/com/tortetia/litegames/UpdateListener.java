package com.tortetia.litegames;

/**
 * Receives the update-check results that UpdateListenerHub dispatches to every registered
 * listener.
 */
public interface UpdateListener {
    /**
     * The app's own stored update has the given version.
     */
    void onMessage(String message);

    /**
     * New recommended updates appeared; the total count of updatable apps is passed.
     */
    void onStateChanged(int state);

    /**
     * No recommended update is left.
     */
    void onFinished();

    /**
     * The total count of updatable apps after a check.
     */
    void onProgress(int progress);

    /**
     * Update data for a package or card id.
     */
    void onUpdateInfo(String pkgName, TabInfoHolder info);
}
