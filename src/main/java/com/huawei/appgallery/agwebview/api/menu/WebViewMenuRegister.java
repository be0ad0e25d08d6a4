/*
 * Keeps a static registry from key names to menu item classes and builds a fresh item by
 * reflection for a registered key.
 */
package com.huawei.appgallery.agwebview.api.menu;

import com.huawei.appgallery.agwebview.AGWebViewLog;

import java.util.HashMap;
import java.util.Map;

public class WebViewMenuRegister {
    private static Map<String, Class<? extends WebViewMenuItem>> MENU_MAP = new HashMap<>();

    /**
     * Registering a second class under the same key replaces the first.
     */
    public static void registerMenuItem(String key, Class<? extends WebViewMenuItem> clazz) {
        MENU_MAP.put(key, clazz);
    }

    /**
     * Uses the class's no-argument constructor. Returns null for an unknown key, or when
     * instantiation throws, for example when the class has no accessible no-argument constructor.
     */
    public static WebViewMenuItem createMenuItem(String keyName) {
        Class<? extends WebViewMenuItem> menuClass = MENU_MAP.get(keyName);
        if (menuClass == null) {
            return null;
        }
        try {
            return (WebViewMenuItem) menuClass.newInstance();
        } catch (Exception e) {
            AGWebViewLog.LOG.w("WebViewMenuRegister", "createMenuItem error: " + e.toString());
            return null;
        }
    }

    /**
     * Returns the live map, so any change made through it changes the registry.
     */
    public static Map<String, Class<? extends WebViewMenuItem>> getMenuMap() {
        return MENU_MAP;
    }
}
