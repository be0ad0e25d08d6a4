/*
 * Callback interface with one method that receives a boolean and an int.
 */
package com.tortetia.litegames;

public interface StateListener {
    void onStateChanged(boolean z, int i);
}
