package com.huawei.fastapp.custom;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Resources that a host may replace in the engine's dialogs, one slot per type: 1 the permission
 * dialog layout, 2 the car-info permission text, 3 the permission guide layout. A slot the host
 * never set gives the caller's default id.
 */
public final class ResourceManager {
    private static final Map<Integer, Integer> CUSTOM_IDS = new ConcurrentHashMap<>();

    private ResourceManager() {
    }

    /**
     * Registers the host's resource for a slot; 0 removes it.
     *
     * @param type slot
     * @param resId resource id
     */
    public static void setResourceId(int type, int resId) {
        if (resId == 0) {
            CUSTOM_IDS.remove(type);
        } else {
            CUSTOM_IDS.put(type, resId);
        }
    }

    /**
     * The host's resource for the slot, or defaultId when none was registered.
     *
     * @param type slot
     * @param defaultId engine resource id
     * @return resource id
     */
    public static int getResourceId(int type, int defaultId) {
        Integer resId = CUSTOM_IDS.get(type);
        return resId == null ? defaultId : resId;
    }
}
