/*
 * Interface that maps each ProviderType to an analytics tool; the returned tool may be null.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * AnalyticsProvider, provide analytics tool by ProviderType.
 */
public interface AnalyticsProvider {

    enum ProviderType {
        HI_ANALYTICS
    }

    @Nullable
    AnalyticsTool getAnalyticsProvider(@NonNull ProviderType providerType);
}
