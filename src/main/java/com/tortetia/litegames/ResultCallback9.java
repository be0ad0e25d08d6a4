package com.tortetia.litegames;

/**
 * Result callback
 */
public interface ResultCallback9 {
    /**
     * Called when the image load finishes: with the loaded resource, or null when it failed.
     */
    void onResult(Object resource);
}
