package com.tortetia.litegames;

/**
 * A callback interface for handling integer result.
 */
public interface IntResultCallback {
    /**
     * Called when a result is obtained.
     *
     * @param result The integer result.
     */
    void onResult(int result);
}
