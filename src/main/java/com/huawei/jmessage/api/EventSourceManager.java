package com.huawei.jmessage.api;

import androidx.annotation.NonNull;

public interface EventSourceManager {
    /**
     * Maps a type name to the source class that is created on first subscription.
     */
    void register(@NonNull String type, Class<? extends EventSource<?>> source);

    void unregister(@NonNull String type);

    /**
     * The live source of a registered type, created if nothing has subscribed to it yet; null for
     * an unregistered type.
     */
    EventSource<?> findEventSource(@NonNull String type);
}
