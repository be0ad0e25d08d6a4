/*
 * Receives an integer result code and a message when an operation finishes.
 */
package com.tortetia.litegames;

public interface ResultCallback3 {
    void onResult(int resultCode, String resultMessage);
}
