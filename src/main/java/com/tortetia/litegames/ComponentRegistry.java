/*
 * Keeps a process-wide map from each download type's integer code to the Converter class
 * registered for it.
 */
package com.tortetia.litegames;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ComponentRegistry {
    private static SparseArray<Class<? extends Converter>> componentClasses = new SparseArray<>();

    @Nullable
    public static Class<? extends Converter> getComponentClass(@NonNull DownloadType type) {
        return componentClasses.get(type.getCode());
    }

    /**
     * Registering again for the same code replaces the earlier class.
     */
    public static void registerComponentClass(@NonNull DownloadType type, Class<? extends Converter> clazz) {
        componentClasses.put(type.getCode(), clazz);
    }
}
