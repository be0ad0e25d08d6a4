// Stand-in for the HMS game kit's AntiAddictionCallback: told when the game must exit because the
// player's play time is used up.
package com.huawei.hms.jos;

public interface AntiAddictionCallback {
    void onExit();
}
