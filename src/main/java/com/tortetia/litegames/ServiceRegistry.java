/*
 * Singleton cache of named context initializers. On attachContext it passes the given Context to
 * every non-null initializer it holds.
 */
package com.tortetia.litegames;

import android.content.Context;

import java.util.Map;

/**
 * 类功能 : 服务注册
 *
 */
public class ServiceRegistry extends KeyedCache<ContextInitializer2> {

    private static ServiceRegistry instance = new ServiceRegistry();

    private ServiceRegistry() {

    }

    public static ServiceRegistry getInstance() {
        return instance;
    }

    public void attachContext(Context context) {
        // With no cache created yet, the call does nothing.
        if (cache == null) {
            return;
        }
        for (Map.Entry<String, ContextInitializer2> item : cache.entrySet()) {
            ContextInitializer2 contextInitializer = item.getValue();
            if (contextInitializer != null) {
                contextInitializer.initialize(context);
            }
        }
    }
}
