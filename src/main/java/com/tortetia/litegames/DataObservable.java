/*
 * Observer contract for data changes: each listener is told the source, the changed key, and the
 * old and new values, either of which may be null.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface DataObservable {
    void addListener(@NonNull Listener listener);

    void removeListener(@NonNull Listener listener);

    public interface Listener {
        void onDataChanged(@NonNull Object source, @NonNull String key, @Nullable Object oldValue, @Nullable Object newValue);
    }
}
