/*
 * Single-method predicate deciding whether a TaskUnit matches a given non-null id.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;

@FunctionalInterface
public interface UpdateItemMatcher {
    boolean matches(@NonNull TaskUnit unit, @NonNull String id);
}
