package com.tortetia.litegames;

/**
 * Listener that reports a boolean state back to the caller.
 */
public interface BooleanListener {
    /**
     * Called when a boolean state is available.
     *
     * @param state the reported boolean state
     */
    void onState(boolean state);
}
