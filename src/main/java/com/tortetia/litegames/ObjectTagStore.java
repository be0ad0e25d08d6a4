/*
 * Attaches string-keyed values to any object without changing the object, and holds each owner
 * weakly so its tags go away when it is collected. All reads and writes go through one shared lock
 * because WeakHashMap is not synchronized. setTag creates the per-owner map on the first write and
 * removes it once the last key is cleared.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class ObjectTagStore {

    /**
     * 线程安全的data数据存储，匹配object tag key
     */
    private static final Map<Object, Map<String, Object>> tagMap = new WeakHashMap<>();

    private static final Object lock = new Object();

    public static <T> T getTag(@NonNull Object view, @NonNull String key,  @NonNull Class<T> targetClass) {
        synchronized (lock) {
            Map<String, Object> target = tagMap.get(view);
            if (target != null) {
                Object reps = target.get(key);
                // Returns null when the owner or key is absent or the stored value is not of the
                // requested type, instead of throwing ClassCastException.
                if (targetClass.isInstance(reps)) {
                    return targetClass.cast(reps);
                }
            }
            return null;
        }
    }

    /**
     * 设置tag，如果value == null，则清除key对应的值。
     *
     */
    public static void setTag(@NonNull Object owner, @NonNull String key,  @Nullable Object value) {
        synchronized (lock) {
            Map<Object, Map<String, Object>> store = tagMap;
            Map<String, Object> target = store.get(owner);
            if (value == null) {
                if (target != null) {
                    target.remove(key);
                    if (target.isEmpty()) {
                        store.remove(owner);
                    }
                }
            } else {
                if (target == null) {
                    // The inner map holds its keys strongly, so an entry stays until it is removed
                    // or its object is collected.
                    target = new HashMap<>();
                    store.put(owner, target);
                }
                target.put(key, value);
            }
        }
    }
}
