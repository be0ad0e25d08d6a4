/*
 * Single-method interface, usable as a lambda, testing a non-null Unit against a non-null tag.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;

@FunctionalInterface
public interface FilterPredicate {
    boolean test(@NonNull Unit unit,@NonNull String tag);
}
