/*
 * Callback with two methods: one receives a status key string, the other takes no arguments.
 */
package com.tortetia.litegames;

public interface DelegateCallback {
    void onMessage(String statusKey);

    void onDone();
}
