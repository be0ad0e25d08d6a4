/*
 * Callback that receives the new visibility each time it changes.
 */
package com.tortetia.litegames;

public interface VisibilityListener2 {
    void onVisibilityChanged(boolean isVisible);
}
