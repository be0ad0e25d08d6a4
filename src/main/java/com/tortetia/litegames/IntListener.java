/*
 * Callback that receives a new int value when one changes.
 */
package com.tortetia.litegames;

public interface IntListener {
    void onChanged(int value);
}
