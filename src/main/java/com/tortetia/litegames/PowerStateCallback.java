/*
 * Callback that receives two boolean flags each time a power state change is reported.
 */
package com.tortetia.litegames;

public interface PowerStateCallback {
    void onStateChanged(boolean isWakeLockApply, boolean isShowScreenByPowerKit);
}
