/*
 * Contract for registering listeners and reading a non-null Snapshot of state.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;

public interface StateObservable {
    void addListener(@NonNull Listener listener);

    @NonNull
    Snapshot getSnapshot();

    class Snapshot {
    }

    interface Listener {
    }
}
