package com.tortetia.litegames;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class NullSafeUtils {
    @NonNull
    public static String nullToEmpty(@Nullable String str) {
        // Returns the same instance when not null.
        return str == null ? "" : str;
    }

    @NonNull
    public static String[] nullToEmptyArray(@Nullable String[] strArr) {
        // A null input yields a new zero-length array; a non-null array is returned itself, not
        // copied.
        return strArr == null ? new String[0] : strArr;
    }
}
