package com.tortetia.litegames;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps one instance of each registered report class, made through its no-argument constructor,
 * and hands it out by class.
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
            INSTANCES.put(cls, cls.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException | RuntimeException e) {
            AppLogger2.logError(TAG, "can not create " + cls.getName() + ": " + e.getMessage());
        }
    }

    /**
     * The registered instance of the class, or null when it was not registered.
     */
    @SuppressWarnings("unchecked")
    public static <T> T resolve(Class<T> cls) {
        return cls == null ? null : (T) INSTANCES.get(cls);
    }
}
