package com.tortetia.litegames;

/**
 * Told by NetworkChangeReceiver which kind of connection a connectivity broadcast left the device
 * with: exactly one of these per broadcast.
 */
public interface NetworkStateListener {
    void onWifiConnected();

    void onMobileConnected();

    void onDisconnected();
}
