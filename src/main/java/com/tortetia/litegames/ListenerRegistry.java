/*
 * Contract for registering, under a non-null name, a listener whose onComplete reports that work
 * has finished.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;

public interface ListenerRegistry {
    void registerListener(@NonNull String listenerName, @NonNull CompletionListener listener);

    interface CompletionListener {
        void onComplete();
    }

}
