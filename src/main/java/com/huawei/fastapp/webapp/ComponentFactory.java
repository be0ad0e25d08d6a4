/*
 * Maps component type names to class names registered at runtime, and creates components by
 * reflection through a no-argument constructor.
 */
package com.huawei.fastapp.webapp;

import com.huawei.fastapp.utils.FastLogUtils;

import java.util.HashMap;

public class ComponentFactory {
    private static final String TAG = "ComponentFactory";
    private static HashMap<String, String> componentMap = new HashMap();

    public static Object create(String type) {
        Object component = null;
        String className = componentMap.get(type);

        // Unregistered types return null; a failing class lookup or construction is logged and
        // also yields null.
        if (className == null)
            return null;
        try {
            component = Class.forName(className).newInstance();
        } catch (Exception e) {
            FastLogUtils.e(TAG, e.toString());
        }
        return component;
    }

    public static void register(String type, String className) {
        // Registering a type again replaces its class name.
        componentMap.put(type, className);
    }

    public interface ComponentType {
        int COMPONENT_CAMERA = 1;
        int COMPONENT_LIVE_PUSH = 2;
    }

}
