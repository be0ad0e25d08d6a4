/*
 * Process-wide singleton over a string-keyed cache of BooleanListener values, able to push one
 * enabled state to every stored listener.
 */
package com.tortetia.litegames;

import java.util.Map;

/**
 * 单例 管理observer
 */
public final class RegistryManager extends KeyedCache<BooleanListener> {
    private static volatile RegistryManager instance;


    private RegistryManager() {
    }

    /**
     * Lazily created; the volatile field plus the synchronized recheck ensure only one instance is
     * made.
     */
    public static RegistryManager getInstance() {
        if (instance == null) {
            createInstance();
        }
        return instance;
    }

    private static synchronized void createInstance() {
        if (instance == null) {
            instance = new RegistryManager();
        }
    }

    public void setAllEnabled(boolean enabled) {
        // 改变所有注册过的回调状态
        if (cache != null && cache.size() > 0){
            for (Map.Entry<String, BooleanListener> item : cache.entrySet()) {
                item.getValue().onState(enabled);
            }
        }
    }
}
