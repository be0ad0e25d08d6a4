package com.tortetia.litegames;

/**
 * A single-method interface, so it can be implemented with a lambda.
 */
public interface ResultCallback12 {
    /**
     * Called when the result is available.
     *
     * @param code  Result code.
     */
    void onResult(int code);
}
