/*
 * Static registry of start event actions keyed by string, kept in registration order.
 */
package com.huawei.appmarket.framework.startevents.control;

import java.util.LinkedHashMap;
import java.util.Map;

public class StartEventsRegistry {

    private static final Map<String, StartEventAction> handlers = new LinkedHashMap<>();

    public static void clearHandlers() {
        handlers.clear();
    }
    /**
     * Returns the live map, not a copy, so changes made through it alter the registry.
     */
    public static Map<String, StartEventAction> getHandlers() {
        return handlers;
    }
    /**
     * Registering a key again replaces its action but keeps its original position.
     */
    public static void register(String str, StartEventAction startEventAction) {
        handlers.put(str, startEventAction);
    }

}
