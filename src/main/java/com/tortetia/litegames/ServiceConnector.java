package com.tortetia.litegames;

import com.huawei.hmf.orb.exception.ConnectRemoteException;
import com.huawei.hmf.services.ApiSet;

import java.util.Map;

/**
 * A connection to a repository of modules that lives outside the app's own class path (a loaded
 * dex module): it connects, tells its listeners, closes, and names the factory that opens its
 * services.
 */
public interface ServiceConnector {
    /**
     * Adds a listener for the connection's state.
     */
    void addConnectionCallbacks(ConnectionListener callbacks);

    /**
     * Closes the connection.
     */
    void close();

    /**
     * Connects to the repository; callbacks hears the outcome.
     */
    void connect(ConnectionListener callbacks) throws ConnectRemoteException;

    /**
     * The API sets the repository exposes, by module name.
     */
    Map<String, ApiSet> getApiSet();

    /**
     * The connection's ID.
     */
    String getID();

    /**
     * The factory that opens services of the connected repository.
     */
    RemoteConnector getRepositoryFactory();

    /**
     * Whether the connection is established.
     */
    boolean isConnected();

    /**
     * A fresh connector to the same repository.
     */
    ServiceConnector newInstance();

    /**
     * Removes a listener added before.
     */
    void removeConnectionCallbacks(ConnectionListener callbacks);
}
