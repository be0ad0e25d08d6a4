/*
 * Holds one shared instance that exposes an Application reference and a map of extras; callers
 * reach it through getInstance or the public INSTANCE field.
 */
package com.huawei.fastapp.core;

import android.app.Application;
import android.util.ArrayMap;

import java.util.Map;

public class ApplicationHolder {
    private Application application;

    public static final ApplicationHolder INSTANCE = new ApplicationHolder();

    private Map<String, Object> extras = new ArrayMap<>();

    public static ApplicationHolder getInstance() {
        return INSTANCE;
    }

    public Application getApplication() {
        return application;
    }

}
