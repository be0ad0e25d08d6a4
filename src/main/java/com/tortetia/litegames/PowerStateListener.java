/*
 * Callback interface for power state changes and for reports of an app's excess power use.
 */
package com.tortetia.litegames;

public interface PowerStateListener {
    void onStateChanged(int power, int centerTmp, int level, String info, int temp);
    void onPowerOverUsing(String packageName, int uid, long startTime, long durationMs, String reason);
}
