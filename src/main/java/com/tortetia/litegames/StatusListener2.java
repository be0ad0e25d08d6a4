package com.tortetia.litegames;

/**
 * Status change listener
 */
public interface StatusListener2 {
    /**
     * Called with the new status as an int code on each change.
     */
    void onStatusChanged(int status);
}
