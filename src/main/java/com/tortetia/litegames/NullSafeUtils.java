/*
 * Null-to-empty helpers for strings and string arrays; non-null input is returned as the same
 * reference.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class NullSafeUtils {
    @NonNull
    public static String nullToEmpty(@Nullable String value) {
        return value == null ? "" : value;
    }

    @NonNull
    public static String[] nullToEmptyArray(@Nullable String[] values) {
        // A null input yields a new zero-length array on every call.
        return values == null ? new String[0] : values;
    }
}
