/*
 * Callback that receives a single int result code.
 */
package com.tortetia.litegames;

public interface ResultListener2 {
    void onCode(int code);
}
