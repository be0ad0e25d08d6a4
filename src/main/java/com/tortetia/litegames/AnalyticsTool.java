package com.tortetia.litegames;

/**
 * An analytics tool that an {@link AnalyticsProvider} hands out for a provider type. It declares
 * nothing of its own yet; callers only pass it on.
 */
public interface AnalyticsTool {
}
