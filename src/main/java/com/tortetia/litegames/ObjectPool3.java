/*
 * Pool contract: acquire may return null; release takes a non-null object and returns a boolean.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface ObjectPool3<T> {
    @Nullable
    T acquire();

    boolean release(@NonNull T t);
}
