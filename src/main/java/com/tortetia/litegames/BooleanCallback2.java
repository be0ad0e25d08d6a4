package com.tortetia.litegames;

/**
 * Callback interface for delivering boolean results.
 */
public interface BooleanCallback2 {
    /**
     * Called with a boolean outcome.
     *
     * @param result the reported outcome
     */
    void onResult(boolean result);
}
