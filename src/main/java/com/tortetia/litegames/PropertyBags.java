/*
 * Returns a property bag for an object, chosen by whether it is a dynamic proxy.
 */
package com.tortetia.litegames;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

public class PropertyBags {
    public static PropertyBag wrap(Object instance) {
        if (instance != null && Proxy.isProxyClass(instance.getClass())) {
            return new ProxyPropertyAccessor(instance);
        }

        // Null and non-proxy objects each get a new, empty map-backed bag; the instance's own
        // state is not read.
        return new MapPropertyBag();
    }

    /**
     * Stores properties in a HashMap; get returns null for a key that was never set.
     */
    public static class MapPropertyBag implements PropertyAccessor {
        private final Map<String, Object> values = new HashMap<>();

        MapPropertyBag() {
        }

        @Override
        public Object get(String key) {
            return this.values.get(key);
        }

        @Override
        public void set(String key, Object value) {
            this.values.put(key, value);
        }
    }
}
