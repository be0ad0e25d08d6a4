/*
 * Holds one analytics strategy and a home country string in static fields, with every access
 * synchronized on the class. applyStrategy does nothing until setStrategy has stored a non-null
 * strategy.
 */
package com.huawei.appmarket.service.analytics;

public class AnalyticsManager {
    private static AnalyticsStrategy strategy;
    private static String            homeCountry;

    public static synchronized void applyStrategy(AbstractGrsProcessor grsProcessor) {
        if (strategy != null) {
            strategy.startAnalytics(grsProcessor);
        }
    }

    public static synchronized String getHomeCountry() {
        return homeCountry;
    }


    public synchronized static void setStrategy(AnalyticsStrategy analyticsStrategy) {
        strategy = analyticsStrategy;
    }


    public synchronized static void setHomeCountry(String homeCountry) {
        AnalyticsManager.homeCountry = homeCountry;
    }
}
