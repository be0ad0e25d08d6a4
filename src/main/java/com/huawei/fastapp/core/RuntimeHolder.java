/*
 * Keeps one process-wide registry from names to provider objects, plus the Application reference.
 * registerProvider stores providers and getProvider fetches them, both synchronized on the single
 * instance; the Application is set and read without that lock.
 */
package com.huawei.fastapp.core;

import android.app.Application;
import android.util.ArrayMap;

import com.huawei.fastapp.utils.FastLogUtils;

import java.util.Map;

public class RuntimeHolder {

    private static final String TAG = "RuntimeHolder";

    public static final RuntimeHolder INSTANCE = new RuntimeHolder();

    private Map<String, Object> providers = new ArrayMap<>();

    private Application application;

    public static RuntimeHolder getInstance() {
        return INSTANCE;
    }

    /**
     * get the provider according to the name
     * @param name name of provider
     * @param <T> return type
     * @return provider
     */
    public synchronized <T> T getProvider(String name) {
        // The cast is unchecked: a provider of the wrong type fails with ClassCastException only
        // where the caller assigns the result.
        T provider = (T)providers.get(name);
        if (provider == null) {
            FastLogUtils.eF(TAG, "cannot get provider of:" + name);
        }
        return provider;
    }

    public Application getApplication() {
        return this.application;
    }

    public synchronized void registerProvider(String name, Object provider) {
        // Registering an existing name overwrites the earlier provider.
        providers.put(name, provider);
    }

    public void setApplication(Application application) {
        this.application = application;
    }
}
