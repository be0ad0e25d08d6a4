/*
 * Implements Listener2 with an empty onEvent, for places that require a listener but ignore
 * events.
 */
package com.tortetia.litegames;

public class NoOpListener implements Listener2 {
    @Override
    public void onEvent() {
    }
}
