// Stand-in for the device framework's PowerKitConnection: told when the power kit is ready.
package com.huawei.android.powerkit;

public interface PowerKitConnection {
    void onServiceConnected();

    void onServiceDisconnected();
}
