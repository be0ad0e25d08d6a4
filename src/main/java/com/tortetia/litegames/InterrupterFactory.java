/*
 * Maps names to Interrupter classes and builds a new instance on each create call by reflection,
 * using a constructor that takes one Context. Unknown names and any construction failure give
 * null, and failures are logged.
 */
package com.tortetia.litegames;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

/**
 * Interrupter 实例工厂，通过注册名称来获取
 */
public class InterrupterFactory {

    /**
     * Shared static HashMap with no synchronization; registering a name again replaces its earlier
     * class.
     */
    private static Map<String, Class<? extends Interrupter>> registry = new HashMap<>(5);

    public static Interrupter create(String name, Context context) {
        Class<? extends Interrupter> cls = registry.get(name);
        if (cls == null) {
            return null;
        }
        try {
            // getDeclaredConstructor also finds non-public constructors, but newInstance then
            // throws IllegalAccessException unless the constructor is accessible here.
            Constructor<? extends Interrupter> declaredConstructor = cls.getDeclaredConstructor(Context.class);
            return declaredConstructor.newInstance(context);
        } catch (NoSuchMethodException e) {
            AppLogger2.logError("InterrupterFactory", "NoSuchMethodException error: " + e.toString());
            return null;
        } catch (InstantiationException e) {
            AppLogger2.logError("InterrupterFactory", "InstantiationException error: " + e.toString());
            return null;
        } catch (IllegalAccessException e) {
            AppLogger2.logError("InterrupterFactory", "IllegalAccessException error: " + e.toString());
            return null;
        } catch (InvocationTargetException e) {
            AppLogger2.logError("InterrupterFactory", "InvocationTargetException error: " + e.toString());
            return null;
        } catch (Exception e) {
            AppLogger2.logError("InterrupterFactory", "unknown error: " + e.toString());
            return null;
        }
    }

    public static void register(String name, Class<? extends Interrupter> cls) {
        registry.put(name, cls);
    }
}
