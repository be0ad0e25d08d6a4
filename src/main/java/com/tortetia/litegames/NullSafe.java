package com.tortetia.litegames;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Provides utility methods for handling nullable types by converting null values
 * to their empty equivalents.
 */
public class NullSafe {

    /**
     * Converts a nullable {@link String} to a non-null String, defaulting to an empty string.
     *
     * @param input The string that may be null.
     * @return The original string if it is not null; otherwise, an empty string ("").
     */
    @NonNull
    public static String nullToEmpty(@Nullable String input) {
        return input == null ? "" : input;
    }

    /**
     * Converts a nullable String array to a non-null String array, defaulting to an empty array.
     *
     * @param input The array of strings that may be null.
     * @return The original array if it is not null; otherwise, a new, empty String array.
     */
    @NonNull
    public static String[] nullToEmptyArray(@Nullable String[] input) {
        // Returns a new zero-length array on each call. A non-null input is returned itself, not
        // copied, so writes to it reach the caller's array.
        return input == null ? new String[0] : input;
    }
}
