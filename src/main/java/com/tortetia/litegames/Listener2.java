package com.tortetia.litegames;

/**
 * Receives an event that carries no data.
 */
public interface Listener2 {
    void onEvent();
}
