package com.huawei.jmessage.api;

import androidx.annotation.NonNull;

public interface EventSourceManager {
    /**
     * Maps a type name to the source class that is created on first subscription.
     */
    void register(@NonNull String type, Class<? extends EventSource<?>> source);

    void unregister(@NonNull String type);
}
