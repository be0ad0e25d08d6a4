/*
 * Keeps one process-wide map from a converter type's numeric id to the converter class registered
 * for it; registering the same id again replaces the earlier class, and an unregistered id yields
 * null.
 */
package com.tortetia.litegames;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ConverterRegistry {
    private static SparseArray<Class<? extends Converter>> converters = new SparseArray<>();

    @Nullable
    public static Class<? extends Converter> findConverterClass(@NonNull ConverterType type) {
        return converters.get(type.getId());
    }

    public static void registerConverter(@NonNull ConverterType type, Class<? extends Converter> converter) {
        converters.put(type.getId(), converter);
    }
}
