package com.tortetia.litegames;

import com.huawei.hmf.orb.exception.ConnectRemoteException;

/**
 * Callbacks for the lifecycle of a remote connection.
 */
public interface ConnectionListener {
    /**
     * connection is established
     */
    void onConnected();

    /**
     * connection disconnected
     */
    void onDisconnected();

    /**
     * connection fails
     */
    void onConnectionFailed(ConnectRemoteException exception);

}
