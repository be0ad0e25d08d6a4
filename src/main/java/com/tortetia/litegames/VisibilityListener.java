/*
 * Two-method callback notified when something is shown or hidden.
 */
package com.tortetia.litegames;

public interface VisibilityListener {
    void onShow();

    void onHide();
}
