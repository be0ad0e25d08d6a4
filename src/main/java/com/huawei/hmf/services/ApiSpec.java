package com.huawei.hmf.services;

/**
 * Describes one entry of an {@link ApiSet}: the class that implements it, the alias it is
 * registered under and whether one instance serves every caller.
 */
public class ApiSpec {
    private final Class<?> type;

    private final String alias;

    private final boolean singleton;

    public ApiSpec(Class<?> type, String alias, boolean singleton) {
        this.type = type;
        this.alias = alias == null ? "" : alias;
        this.singleton = singleton;
    }

    /**
     * @return the implementation class (for a UI entry, the activity or fragment class)
     */
    public Class<?> getType() {
        return type;
    }

    /**
     * @return the alias, empty when there is none
     */
    public String getAlias() {
        return alias;
    }

    public boolean isSingleton() {
        return singleton;
    }
}
