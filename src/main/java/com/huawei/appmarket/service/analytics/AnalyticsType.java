/*
 * Two integer codes, OPERATIONAL (0) and PERATION_AND_MAINTENANCE (1), for analytics types.
 */
package com.huawei.appmarket.service.analytics;

public interface AnalyticsType {
    public static final int OPERATIONAL = 0;
    public static final int PERATION_AND_MAINTENANCE = 1;
}
