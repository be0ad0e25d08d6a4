package com.tortetia.litegames;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface DataObservable {
    void addListener(@NonNull Listener listener);

    void removeListener(@NonNull Listener listener);

    public interface Listener {
        void onDataChanged(@NonNull Object obj, @NonNull String str, @Nullable Object obj2, @Nullable Object obj3);
    }
}
