/*
 * Static lookup from int keys to ResultCallback13 subclasses; registering an existing key replaces
 * its class, and unknown keys return null.
 */
package com.tortetia.litegames;

import android.util.SparseArray;

import androidx.annotation.Nullable;

public class TypeRegistry {
    private static SparseArray<Class<? extends ResultCallback13>> registry = new SparseArray<>();


    @Nullable
    public static Class<? extends ResultCallback13> getRegisteredType(int key) {
        return registry.get(key);
    }


    public static void registerType(int key, Class<? extends ResultCallback13> type) {
        registry.put(key, type);
    }
}
