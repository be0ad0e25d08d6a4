package com.tortetia.litegames;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A set of global config entries looked up by key.
 */
public interface ConfigValues {
    /**
     * Returns the entry for key; an entry holding defaultValue when the key is missing or has no
     * value.
     */
    @NonNull
    <T> ConfigItem<T> getConfig(@NonNull String key, @NonNull Class<T> type, @Nullable T defaultValue);
}
