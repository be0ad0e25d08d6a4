/*
 * Callback that reports an open or closed state change as a boolean.
 */
package com.tortetia.litegames;

public interface OnStateChangeListener {

    void onStateChanged(boolean isOpen);


}
