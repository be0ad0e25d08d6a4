package com.huawei.hmf.orb.dexloader;

import com.huawei.hmf.orb.exception.ConnectRemoteException;
import com.tortetia.litegames.ConnectionListener;

class ConnectionCallbacksForConnect implements ConnectionListener {
    private ConnectionListener mCallbacks;

    ConnectionCallbacksForConnect(ConnectionListener callbacks) {
        mCallbacks = callbacks;
    }

    /**
     * Called when {@link DexConnector#connect(ConnectionListener)} is successfully executed.
     */
    @Override
    public void onConnected() {
        mCallbacks.onConnected();
    }

    /**
     * Called when connecting a repository failed.
     */
    @Override
    public void onConnectionFailed(ConnectRemoteException exception) {
        mCallbacks.onConnectionFailed(exception);
    }

    /**
     * Called when Calling {@link DexConnector#close()} is successfully executed.
     */
    @Override
    public void onDisconnected() {
        mCallbacks.onDisconnected();
    }

    /**
     * Update ConnectionCallbacks instance.
     *
     * @param callbacks ConnectionCallbacks instance.
     */
    public void setCallbacks(ConnectionListener callbacks) {
        mCallbacks = callbacks;
    }
}
