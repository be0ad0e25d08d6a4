/*
 * Lists HiAnalytics event categories, each with a numeric code. The codes are 0, 1 and 3, so use
 * getValue rather than ordinal().
 */
package com.tortetia.litegames;

/**
 * 枚举定义HiAnalytics事件类型
 *
 */
public enum HiAnalyticsType {
    /**
     * 运营事件
     */
    HIANALYTICS_OPERATION(0),

    /**
     * 维测事件
     */
    HIANALYTICS_MAINTENANCE(1),

    /**
     * 差分包事件
     */
    HIANALYTICS_DIFF(3);

    private final int value;

    HiAnalyticsType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
