package com.tortetia.litegames;

/**
 * A request to open one service of a repository that a {@link ServiceConnector} connects to.
 */
public class RemoteRequest {
    private final ServiceConnector connector;

    private final String serviceName;

    public RemoteRequest(ServiceConnector connector, String serviceName) {
        this.connector = connector;
        this.serviceName = serviceName;
    }

    public ServiceConnector getConnector() {
        return connector;
    }

    public String getServiceName() {
        return serviceName;
    }
}
