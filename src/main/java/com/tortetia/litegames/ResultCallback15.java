/*
 * Callback with one method, onResult, which receives a string and a ResultCallback14.
 */
package com.tortetia.litegames;

public interface ResultCallback15 {

    void onResult(String isSupport, ResultCallback14 processor);
}
