/*
 * Single-method interface that maps a non-null Integer to a non-null Integer.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;

public interface IntegerTransformer {
    @NonNull
    Integer transform(@NonNull Integer value);
}
