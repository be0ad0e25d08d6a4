/*
 * Passes a data filter switch to every listener in the inherited keyed cache, through one instance
 * created when the class loads.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DataFilterDispatcher extends KeyedCache<DataFilterListener> {
    private static DataFilterDispatcher INSTANCE = new DataFilterDispatcher();

    private DataFilterDispatcher() {
    }

    public static DataFilterDispatcher getInstance() {
        return INSTANCE;
    }

    /**
     * Reads the cache field once so the null check and the loop see the same map; a listener added
     * or removed during the loop may or may not be called.
     */
    public void applyDataFilterSwitch(BaseDetailResponse.DataFilterSwitch dataFilterSwitch) {
        ConcurrentHashMap<String, DataFilterListener> cache = this.cache;
        if (cache != null) {
            for (Map.Entry<String, DataFilterListener> entry : cache.entrySet()) {
                DataFilterListener value = entry.getValue();
                if (value != null) {
                    value.onFilterDataChanged(dataFilterSwitch);
                }
            }
        }
    }
}
