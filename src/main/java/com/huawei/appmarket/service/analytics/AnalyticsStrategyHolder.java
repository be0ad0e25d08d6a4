/*
 * Process-wide static store for the active AnalyticsStrategy and the home country of the last
 * successful analytics setup; every accessor is synchronized on the class.
 */
package com.huawei.appmarket.service.analytics;

public class AnalyticsStrategyHolder {
    private static AnalyticsStrategy strategy;

    private static String homeCountry;

    /**
     * Does nothing until setStrategy has supplied a strategy.
     */
    public static synchronized void applyStrategy(AbstractGrsProcessor grsProcessor) {
        if (strategy != null) {
            strategy.startAnalytics(grsProcessor);
        }
    }

    public static synchronized String getHomeCountry() {
        return homeCountry;
    }

    public static synchronized void setStrategy(AnalyticsStrategy strategy) {
        AnalyticsStrategyHolder.strategy = strategy;
    }

    public static synchronized void setHomeCountry(String homeCountry) {
        AnalyticsStrategyHolder.homeCountry = homeCountry;
    }
}
