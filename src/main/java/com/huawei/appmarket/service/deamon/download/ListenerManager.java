/*
 * Process-wide registry of change listeners, stored by string key through KeyedCache;
 * notifyListeners tells each registered listener that something changed.
 */
package com.huawei.appmarket.service.deamon.download;

import com.tortetia.litegames.KeyedCache;

import java.util.Map;

public class ListenerManager extends KeyedCache<ListenerManager.Listener> {
    
    private static ListenerManager instance;
    
    private ListenerManager() {
        
    }
    
    public static ListenerManager getInstance() {
        if (instance == null) {
            instance = new ListenerManager();
        }
        
        return instance;
    }
    
    /**
     * Package-private; calls onChanged on every cached listener and does nothing when the cache is
     * null or empty.
     */
    void notifyListeners() {
        if (this.cache != null && this.cache.size() > 0) {
            for (Map.Entry<String, Listener> entry : this.cache.entrySet()) {
                entry.getValue().onChanged();
            }
        }
    }
    
    public interface Listener {
        void onChanged();
    }
}
