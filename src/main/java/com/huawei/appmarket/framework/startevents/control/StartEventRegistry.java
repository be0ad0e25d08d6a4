/*
 * Holds start event handlers by key in one static map shared across the process and iterable
 * through getHandlers.
 */
package com.huawei.appmarket.framework.startevents.control;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 启动事件注册
 */
public class StartEventRegistry {

    /**
     * LinkedHashMap keeps registration order; registering an existing key replaces its handler but
     * keeps its original position.
     */
    private static Map<String, StartEventHandler> handlers = new LinkedHashMap<>();

    public static StartEventHandler getHandler(String key) {
        return handlers.get(key);
    }

    public static void clearHandlers() {
        handlers.clear();
    }

    public static void registerHandler(String key, StartEventHandler handler) {
        handlers.put(key, handler);
    }

    /**
     * Returns the map itself, so changes made through it change the registry.
     */
    public static Map<String, StartEventHandler> getHandlers() {
        return handlers;
    }
}
