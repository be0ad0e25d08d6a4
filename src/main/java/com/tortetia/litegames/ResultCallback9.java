package com.tortetia.litegames;

/**
 * Result callback
 */
public interface ResultCallback9 {
    /**
     * Called when the operation finishes. It carries no result or error.
     */
    void onCompleted();
}
