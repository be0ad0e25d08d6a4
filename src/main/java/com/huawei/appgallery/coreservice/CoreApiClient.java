/*
 * Client facade that forwards connection lifecycle calls to a ConnectionManager built in the
 * constructor. The constructor copies the caller's callbacks into its own set and applies the
 * ConnectConfig before any connect. connect then hands that set to the manager, and the connection
 * state checks read straight from it.
 */
package com.huawei.appgallery.coreservice;

import android.content.Context;

import com.huawei.appgallery.coreservice.api.ApiClient;
import com.huawei.appgallery.coreservice.api.ConnectConfig;

import java.util.HashSet;
import java.util.Set;

public class CoreApiClient implements ApiClient {
    private final Set<ApiClient.ConnectionCallback> callbacks;
    private Context context;
    private ConnectionManager connectionManager;

    public CoreApiClient(Context context, Set<ApiClient.ConnectionCallback> connectionCallbacks, ConnectConfig connectConfig) {
        this.callbacks = new HashSet<>();
        // getContext() returns this application context rather than the context passed in.
        this.context = context.getApplicationContext();
        this.callbacks.addAll(connectionCallbacks);
        this.connectionManager = new ConnectionManager(context);
        this.connectionManager.setConnectConfig(connectConfig);
    }

    @Override // com.huawei.appgallery.coreservice.api.ApiClient
    public void connect() {
        this.connectionManager.connect(this.callbacks);
    }

    @Override // com.huawei.appgallery.coreservice.api.ApiClient
    public void disconnect() {
        this.connectionManager.disconnect();
    }

    @Override // com.huawei.appgallery.coreservice.api.ApiClient
    public Context getContext() {
        return this.context;
    }

    @Override // com.huawei.appgallery.coreservice.api.ApiClient
    public ApiClient getDelegate() {
        // Always null; the only collaborator here is the ConnectionManager.
        return null;
    }

    /**
     * Exposes the manager only through its ServiceCallback type, so callers reach handleResult
     * alone.
     */
    public ServiceCallback getConnectionManager() {
        return this.connectionManager;
    }

    @Override // com.huawei.appgallery.coreservice.api.ApiClient
    public boolean isConnected() {
        return this.connectionManager.isConnected();
    }

    @Override // com.huawei.appgallery.coreservice.api.ApiClient
    public boolean isConnecting() {
        return this.connectionManager.isConnecting();
    }
}
