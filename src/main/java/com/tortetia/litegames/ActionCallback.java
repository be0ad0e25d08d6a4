package com.tortetia.litegames;

/**
 * Single-method callback. Implementations do their work in execute.
 */
public interface ActionCallback {
    /**
     * Executes the callback.
     */
    void execute();
}
