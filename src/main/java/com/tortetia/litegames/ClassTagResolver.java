package com.tortetia.litegames;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps one instance of each report class, made through its no-argument constructor when the class
 * is registered or first looked up, and hands it out by class.
 */
public final class ClassTagResolver {
    private static final String TAG = "ClassTagResolver";

    private static final Map<Class<?>, Object> INSTANCES = new ConcurrentHashMap<>();

    private ClassTagResolver() {
    }

    /**
     * Creates and keeps the class's instance; a class registered before keeps its instance. A
     * class that cannot be created is logged and left out.
     */
    public static void register(Class<?> cls) {
        if (cls == null || INSTANCES.containsKey(cls)) {
            return;
        }
        try {
            INSTANCES.putIfAbsent(cls, cls.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException | RuntimeException e) {
            AppLogger2.logError(TAG, "can not create " + cls.getName() + ": " + e.getMessage());
        }
    }

    /**
     * The instance of the class. A class not registered yet is registered first (several report
     * classes are only ever resolved); null when the class is null or cannot be created.
     */
    @SuppressWarnings("unchecked")
    public static <T> T resolve(Class<T> cls) {
        if (cls == null) {
            return null;
        }
        register(cls);
        return (T) INSTANCES.get(cls);
    }
}
