package com.tortetia.litegames;

import com.huawei.appmarket.framework.app.AppFrameworkUtils;

/**
 * Tells a tab page coming back to the screen whether its data has grown old. Tab data counts as
 * old once REFRESH_INTERVAL has passed since the last refresh of a tab; the interval starts at the
 * first check.
 */
public final class TabRefreshHelper {
    private static final String TAG = "TabRefreshHelper";

    /**
     * Thirty minutes.
     */
    private static final long REFRESH_INTERVAL = 30L * 60L * 1000L;

    private static long lastRefreshTime = 0L;

    private TabRefreshHelper() {
    }

    /**
     * @param serviceType the service type of the page's activity
     * @return true when the page has a valid service type and the interval has passed
     */
    public static synchronized boolean needRefresh(int serviceType) {
        if (!AppFrameworkUtils.isValidServiceType(serviceType)) {
            return false;
        }
        long now = System.currentTimeMillis();
        if (lastRefreshTime == 0L) {
            lastRefreshTime = now;
            return false;
        }
        return now - lastRefreshTime >= REFRESH_INTERVAL;
    }

    /**
     * Starts the interval again after a tab has reloaded its data.
     */
    public static synchronized void recordRefresh(String uri, int fragmentId, String pageLevel) {
        lastRefreshTime = System.currentTimeMillis();
        AppLogger2.logInfo(TAG, "tab refreshed, uri = " + uri + ", fragmentId = " + fragmentId
                + ", pageLevel = " + pageLevel);
    }
}
