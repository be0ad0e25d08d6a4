package com.huawei.hmf.orb.tbis;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The services of a module that may be called by text: each under a service name, as an API
 * class with an optional alias. Subclasses add them in {@link #registry()}.
 */
public abstract class TBModuleRegistry {
    private final Map<String, Entry> services = new LinkedHashMap<>();

    protected abstract void registry();

    /**
     * @return the module's name in the repository
     */
    public abstract String getName();

    protected void add(String name, Class<?> type, String alias) {
        services.put(name, new Entry(type, alias));
    }

    Map<String, Entry> getServices() {
        return services;
    }

    static final class Entry {
        final Class<?> type;

        final String alias;

        Entry(Class<?> type, String alias) {
            this.type = type;
            this.alias = alias;
        }
    }
}
