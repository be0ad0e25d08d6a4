// Stand-in for the AppGallery Connect core SDK's instance registry: keeps one SdkContext per
// ComponentConfig identifier, and the default one made by initialize. No cloud service is started.
package com.tortetia.litegames;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SdkContextImpl extends SdkContext {
    private static final Map<String, SdkContext> INSTANCES = new HashMap<>();

    private static volatile SdkContext defaultInstance;

    private final ComponentConfig config;

    private SdkContextImpl(ComponentConfig config) {
        this.config = config;
    }

    public static SdkContext create(ComponentConfig config) {
        synchronized (INSTANCES) {
            SdkContext instance = INSTANCES.get(config.getIdentifier());
            if (instance == null) {
                instance = new SdkContextImpl(config);
                INSTANCES.put(config.getIdentifier(), instance);
            }
            return instance;
        }
    }

    public static SdkContext getDefault() {
        return defaultInstance;
    }

    public static void initialize(Context context) {
        if (defaultInstance == null) {
            synchronized (INSTANCES) {
                if (defaultInstance == null) {
                    defaultInstance = create(new ComponentConfig(context, ComponentConfig.DEFAULT_IDENTIFIER));
                }
            }
        }
    }

    @Override
    public Context getContext() {
        return config.getContext();
    }

    @Override
    public ComponentConfig getConfig() {
        return config;
    }
}
