package com.tortetia.litegames;

import java.util.HashMap;
import java.util.Map;

public class ServiceContainer {

    /**
     * Keyed by the exact Class object. Looking up a supertype of the key used in putService
     * returns null.
     */
    private Map<Class<?>, Object> services;

    public ServiceContainer() {
        this.services = new HashMap<Class<?>,Object>();
    }

    /**
     * Adds a service.
     *
     * @param serviceType The interface that defines the service.
     * @param service The instance of a class that implements that interface.
     */
    public void putService(Class<?> serviceType, Object service) {
        // A second put for the same type replaces the earlier service.
        services.put(serviceType, service);
    }

    /**
     * Gets the instance of a service.
     *
     * @param serviceType The interface that defines the service.
     * @return An implementation of that interface, or null if there is none.
     */
    public Object getService(Class<?> serviceType) {
        return services.get(serviceType);
    }

    /**
     * Removes all services.
     */
    public void clearServices() {
        services.clear();
    }
}
