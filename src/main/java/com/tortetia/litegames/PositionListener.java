/*
 * Single-method callback that receives an int position when it changes.
 */
package com.tortetia.litegames;

public interface PositionListener {
    void onPositionChanged(int position);
}
