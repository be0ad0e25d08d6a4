/*
 * Callback pair notified when something starts and when it stops.
 */
package com.tortetia.litegames;

public interface LifecycleCallbacks {
    void onStart();

    void onStop();
}
