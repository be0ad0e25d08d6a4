package com.tortetia.litegames;

/**
 * Callback receiving a boolean result.
 */
public interface BooleanCallback3 {
    /**
     * Called with the result.
     *
     * @param result the result
     */
    void onResult(boolean result);
}
