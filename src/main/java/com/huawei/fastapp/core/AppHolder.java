/*
 * Holds one shared instance, reachable through INSTANCE or getInstance, that keeps a string-keyed
 * map of extra values and an Application reference.
 */
package com.huawei.fastapp.core;

import android.app.Application;
import android.util.ArrayMap;

import java.util.Map;

/**
 * App Global Data Holder
 */
public class AppHolder {

    public static final AppHolder INSTANCE = new AppHolder();

    private Map<String, Object> extras = new ArrayMap<>();

    public static AppHolder getInstance() {
        return INSTANCE;
    }

    private Application application;



    /**
     * Application
     *
     * @return application application
     */
    public Application getApplication() {
        // Returns whatever Application reference the holder currently stores, which is null until
        // one is assigned.
        return application;
    }

}
