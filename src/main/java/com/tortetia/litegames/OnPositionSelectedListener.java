/*
 * Callback that receives a selected position as an int index.
 */
package com.tortetia.litegames;

public interface OnPositionSelectedListener {
    void onPositionSelected(int position);
}
