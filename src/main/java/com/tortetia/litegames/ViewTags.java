/*
 * Stores and reads view tags by string key.
 */
package com.tortetia.litegames;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ViewTags {

    public static void setTag(@NonNull View view, @NonNull String key, @Nullable Object tag) {
        view.setTag(tagKey(key), tag);
    }

    public static <T> T getTag(@NonNull View view, @NonNull String key, @NonNull Class<T> clazz) {
        Object tag = view.getTag(tagKey(key));
        if (tag != null && clazz.isAssignableFrom(tag.getClass())) {
            return (T) tag;
        }
        return null;
    }

    public static int tagKey(@NonNull String key) {
        // Keeps the hash's low 24 bits and sets the top byte to 0x63, so hash 0x12345678 gives
        // 0x63345678; strings whose hashes share the low 24 bits share one slot.
        return (key.hashCode() & 0x00ffffff) | 0x63 << 24;
    }
}
