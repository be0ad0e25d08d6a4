/*
 * Immutable holder of two strings, each set once by the constructor and exposed as a public final
 * field.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;

public class StringPair {
    public final String first;
    public final String second;

    public StringPair(@NonNull String first, @NonNull String second) {
        this.first = first;
        this.second = second;
    }
}
