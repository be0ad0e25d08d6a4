/*
 * Static registry mapping action strings to menu item classes; createMenuItem builds a fresh
 * instance of the registered class on each call.
 */
package com.tortetia.litegames;

import java.util.HashMap;
import java.util.Map;

public class WebViewMenuRegistry {

    private static Map<String, Class<? extends WebViewMenuItem>> registry = new HashMap<>();

    public static void register(String action, Class<? extends WebViewMenuItem> cls) {
        // Registering the same action again replaces the earlier class.
        WebViewMenuRegistry.registry.put(action, cls);
    }

    public static WebViewMenuItem createMenuItem(String action) {
        Class<? extends WebViewMenuItem> cls = registry.get(action);
        if (cls == null) {
            return null;
        } else {
            try {
                // Needs an accessible no-argument constructor; any reflection failure is logged
                // and turned into null, as is an unknown action.
                return (WebViewMenuItem) cls.newInstance();
            } catch (Exception e) {
                AgWebViewSingleton.INSTANCE.w("WebViewMenuRegister", "createMenuItem error: " + e.toString());
                return null;
            }
        }
    }

    public static Map<String, Class<? extends WebViewMenuItem>> getRegistry() {
        // Returns the live map, not a copy, so changes made through it affect later lookups.
        return WebViewMenuRegistry.registry;
    }
}
