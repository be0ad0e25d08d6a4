package com.tortetia.litegames;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A data source that tells its listeners each time one of its fields is read, so a computed value
 * can record which fields it depends on.
 */
public interface ErrorCallback {
    void addListener(@NonNull Listener listener);

    void removeListener(@NonNull Listener listener);

    interface Listener {
        /**
         * @param source the data source read
         * @param key the field read
         * @param data the value read
         */
        void onDataRead(@NonNull Object source, @NonNull String key, @Nullable Object data);
    }
}
