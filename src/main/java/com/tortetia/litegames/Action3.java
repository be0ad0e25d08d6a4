/*
 * Callback interface for a single action with no arguments or result.
 */
package com.tortetia.litegames;

public interface Action3 {
    void execute();
}
