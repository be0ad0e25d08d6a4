package com.tortetia.litegames;

/**
 * Callback that delivers a single integer status code to the caller.
 */
public interface IntCallback {

    /**
     * The callback of int.
     *
     * @param code int
     */
    void onStatus(int code);
}
