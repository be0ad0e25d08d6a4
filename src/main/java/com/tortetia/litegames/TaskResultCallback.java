package com.tortetia.litegames;

/**
 * Callback that hands back an IpResult together with an integer state value.
 */
public interface TaskResultCallback {
    /**
     * Handle the result
     * @param result IpResult
     * @param state state
     */
    void onResult(IpResult result, int state);
}
