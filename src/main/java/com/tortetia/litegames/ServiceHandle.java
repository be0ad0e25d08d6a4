package com.tortetia.litegames;

/**
 * An opened service of a connected repository: its name and the connection it goes through.
 */
public class ServiceHandle {
    private final String serviceName;

    private final ServiceConnector connector;

    public ServiceHandle(String serviceName, ServiceConnector connector) {
        this.serviceName = serviceName;
        this.connector = connector;
    }

    public String getServiceName() {
        return serviceName;
    }

    public ServiceConnector getConnector() {
        return connector;
    }
}
