/*
 * A future completed by hand. create() is the only way to obtain one, because the constructor is
 * private. set and setException forward to AbstractSettableFuture and return its result, and the
 * RestrictTo annotation limits use to the library group.
 */
package com.tortetia.litegames;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP_PREFIX})
public final class SettableFuture<V> extends AbstractSettableFuture<V> {
    private SettableFuture() {
    }

    public static <V> SettableFuture<V> create() {
        return new SettableFuture();
    }

    @Override
    public boolean set(@Nullable V value) {
        return super.set(value);
    }

    @Override
    public boolean setException(Throwable throwable) {
        return super.setException(throwable);
    }
}
