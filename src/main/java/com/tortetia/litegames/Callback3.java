/*
 * Single-method callback that signals completion through onDone, with no arguments.
 */
package com.tortetia.litegames;

/**
 * Callback.
 *
 */
public interface Callback3 {
    void onDone();
}
