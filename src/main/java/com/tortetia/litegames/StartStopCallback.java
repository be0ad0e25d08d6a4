/*
 * Listener with two no-argument callbacks, onShow and onHide.
 */
package com.tortetia.litegames;

public interface StartStopCallback {

    void onShow();

    void onHide();
}
