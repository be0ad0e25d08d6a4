/*
 * Returns the analytics tool registered for a provider type, or null when that type has no entry.
 */
package com.huawei.flexiblelayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortetia.litegames.AnalyticsProvider;
import com.tortetia.litegames.AnalyticsTool;

import java.util.HashMap;

/**
 * The component registry provider.
 */
public class ComponentRegistry implements AnalyticsProvider {

    private final HashMap<ProviderType, AnalyticsTool> entries = new HashMap<>();

    private final Object lock = new Object();

    @Override
    @Nullable
    public AnalyticsTool getAnalyticsProvider(@NonNull ProviderType type) {
        // The lock serializes access because HashMap is not safe for concurrent reads and writes.
        synchronized (lock) {
            return entries.get(type);
        }
    }
}
