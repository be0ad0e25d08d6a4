/*
 * Keeps one lazily created instance per data class and runs the callbacks pending for that class
 * when it is requested with loading enabled. Every public entry point first resolves the class
 * through a LazyLoadDataRef annotation, so a class annotated with @LazyLoadDataRef(A.class) shares
 * A's callbacks and instance. Registration, callback firing and instance creation each lock on the
 * resolved Class object, which orders them per class.
 */
package com.huawei.appgallery.lazyload;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 延迟加载管理器
 */
public class LazyLoadManager {
    /**
     * Holds the single instance created for each resolved class; entries are never removed.
     */
    private static final Map<Class, Object> instances = new ConcurrentHashMap<>();
    /**
     * Caches resolution results; a class without the annotation maps to itself.
     */
    private static final Map<Class, Class> dataRefs = new ConcurrentHashMap<>();
    /**
     * The ArrayList values are only read or changed while holding the lock on their resolved
     * class.
     */
    private static final Map<Class, List<Runnable>> pendingCallbacks = new ConcurrentHashMap<>();

    /**
     * 添加延迟加载的回调
     * @param dataClass 数据对象的类定义
     * @param callback 回调
     * @param <T> 数据类型
     */
    public static <T> void addLoadCallback(@NonNull Class<T> dataClass, @NonNull Runnable callback) {
        dataClass = resolveDataClass(dataClass);
        synchronized (dataClass) {
            List<Runnable> callbacks = pendingCallbacks.get(dataClass);
            if (callbacks == null) {
                callbacks = new ArrayList<>();
                pendingCallbacks.put(dataClass, callbacks);
            }
            callbacks.add(callback);
        }
    }

    /**
     * 获取数据对象，会触发延迟加载
     * @param dataClass 数据对象的类定义
     * @param <T> 数据类型
     * @return 对应的数据对象
     */
    @NonNull
    public static <T> T getData(@NonNull Class<T> dataClass) {
        return fetchData(dataClass, true);
    }

    /**
     * 获取数据对象
     * @param dataClass 数据对象的类定义
     * @param lazy 是否触发延迟加载
     * @param <T> 数据类型
     * @return 对应的数据对象
     */
    @NonNull
    public static <T> T fetchData(@NonNull Class<T> dataClass, boolean lazy) {
        dataClass = resolveDataClass(dataClass);
        if (lazy) {
            synchronized (dataClass) {
                // Removing the list before running it means each callback runs at most once;
                // callbacks added later stay pending until the next lazy fetch.
                List<Runnable> callbacks = pendingCallbacks.remove(dataClass);
                if (callbacks != null && !callbacks.isEmpty()) {
                    fireLazyLoad(dataClass, callbacks);
                }
                return createInstance(dataClass);
            }
        } else {
            // The non-lazy path reads the cache without locking and leaves pending callbacks in
            // place.
            Object instance = instances.get(dataClass);
            if (instance != null && dataClass.isAssignableFrom(instance.getClass())) {
                return (T) instance;
            }
        }
        // Reached only when nothing usable was cached; creation is locked so concurrent callers
        // get the same instance.
        synchronized (dataClass) {
            return createInstance(dataClass);
        }
    }

    @NonNull
    private static Class resolveDataClass(@NonNull Class dataClass) {
        Class dataRef = dataRefs.get(dataClass);
        if (dataRef != null) {
            return dataRef;
        }
        if (dataClass.isAnnotationPresent(LazyLoadDataRef.class)) {
            LazyLoadDataRef annotation = (LazyLoadDataRef) dataClass.getAnnotation(LazyLoadDataRef.class);
            if (annotation != null) {
                Class originClass = annotation.value();
                dataRefs.put(dataClass, originClass);
                return originClass;
            }
        }
        dataRefs.put(dataClass, dataClass);
        return dataClass;
    }


    /**
     * Needs an accessible no-argument constructor; a failure is logged and rethrown as
     * LazyLoadException, so callers never receive null.
     */
    private static <T> T createInstance(Class dataClass) {
        Object instance = instances.get(dataClass);
        if (instance != null && dataClass.isAssignableFrom(instance.getClass())) {
            return (T) instance;
        }
        try {
            instance = dataClass.newInstance();
            instances.put(dataClass, instance);
            return (T) instance;
        } catch (InstantiationException | IllegalAccessException e) {
            LazyLoadLog.instance.e(TAG, "instantiation dataClass failed", e);
            throw new LazyLoadException("dataClass can not be instantiated:" + dataClass);
        }
    }

    private static final String TAG = "LazyLoadManager";


    /**
     * Callbacks run synchronously on the calling thread; the nested lock is reentrant because
     * fetchData already holds it.
     */
    private static <T> void fireLazyLoad(@NonNull Class<T> dataClass, @NonNull List<Runnable> callbacks) {
        LazyLoadLog.instance.i(TAG, "fireLazyLoad for class: " + dataClass);
        synchronized (dataClass) {
            for (Runnable callback : callbacks) {
                callback.run();
            }
        }
    }

    /**
     * 获取数据对象，不触发延迟加载
     * @param dataClass 数据对象的类定义
     * @param <T> 数据类型
     * @return 对应的数据对象
     */
    @NonNull
    public static <T> T peekData(@NonNull Class<T> dataClass) {
        // Still creates the instance if missing, but leaves registered callbacks unrun.
        return fetchData(dataClass, false);
    }

}
