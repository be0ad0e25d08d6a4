package com.huawei.flexiblelayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortetia.litegames.AnalyticsProvider;
import com.tortetia.litegames.RegisteredProvider;

import java.util.HashMap;

/**
 * The component registry provider.
 */
public class ComponentRegistry implements AnalyticsProvider {

    /**
     * Guarded by lock, because HashMap is not thread-safe on its own.
     */
    private final HashMap<ProviderType, RegisteredProvider> entries = new HashMap<>();

    private final Object lock = new Object();

    @Override
    @Nullable
    public RegisteredProvider getAnalyticsProvider(@NonNull ProviderType type) {
        synchronized (lock) {
            // Returns null when no provider is registered for the type.
            return entries.get(type);
        }
    }
}
