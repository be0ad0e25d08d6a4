package com.huawei.appgallery.foundation.apikit.control;

import androidx.annotation.NonNull;

import com.tortetia.litegames.AppLogger2;
import com.huawei.appgallery.foundation.apikit.method.module.IApi;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A registry mapping API classes to their implementations.
 */
public class InterfaceRegistry {
    /**
     * Keyed by API class; the concurrent map allows lookups and registrations from several
     * threads.
     */
    private static Map<Class, Object> implMap = new ConcurrentHashMap<>();

    /**
     * get implementation of an API class
     *
     * @param apiClass class to get interface
     * @return object of implement
     */
    public static Object getImpl(@NonNull Class apiClass) {
        // Checked although annotated @NonNull, since that annotation is not enforced at runtime.
        if (apiClass == null) {
            AppLogger2.logError("InterfaceRegistry", "apiClass can not be null");
            return null;
        }
        Object result = implMap.get(apiClass);
        if (result == null) {
            // Without a registration, an API class annotated with DefaultImpl gets that class
            // created through its no-arg constructor and cached.
            if (apiClass.isAnnotationPresent(DefaultImpl.class)) {
                DefaultImpl annotation = (DefaultImpl) apiClass.getAnnotation(DefaultImpl.class);
                if (annotation == null) {
                    return null;
                }
                Class<?> target = annotation.value();
                try {
                    // On failure nothing is cached, so the next call tries again.
                    result = target.newInstance();
                    // The default instance is returned here unchecked; the assignability check
                    // below applies on later lookups.
                    implMap.put(apiClass, result);
                    return result;
                } catch (InstantiationException e) {
                    AppLogger2.logError("InterfaceRegistry", "instantiation default class failed: " + e.toString());
                } catch (IllegalAccessException e) {
                    AppLogger2.logError("InterfaceRegistry", "IllegalAccess default class failed: " + e.toString());
                }
            }
            return null;
        }
        // return the mapped object only if it matches the API class
        if(apiClass.isAssignableFrom(result.getClass())) {
            return result;
        } else {
            return null;
        }
    }

    /**
     * register implementation for an API class
     *
     * @param apiClass API Class
     * @param impl implement object
     *
     * @return true if register successfully
     */
    public static boolean register(Class apiClass, IApi impl) {
        String error = null;
        if (apiClass == null) {
            error = "class is null.";
        } else if (impl == null) {
            error = "Impl is null.";
        } else {
            // Only subtypes of apiClass are accepted; a success replaces any earlier registration,
            // including a cached default.
            if (apiClass.isAssignableFrom(impl.getClass())) {
                implMap.put(apiClass, impl);
                return true;
            } else {
                error = "Impl is not extends right class:" + apiClass + "-" + impl.getClass();
            }
        }
        AppLogger2.logError("InterfaceRegistry", error);
        return false;
    }

    /**
     * unregister implements.
     *
     * @param apiClass API Class
     */
    public static void unregister(Class apiClass) {
        if (apiClass == null) {
            AppLogger2.logError("InterfaceRegistry", "unregister failed. impl is null");
            return;
        }
        // After removal, the next getImpl falls back to the DefaultImpl class if the API class has
        // one.
        implMap.remove(apiClass);
    }
}
