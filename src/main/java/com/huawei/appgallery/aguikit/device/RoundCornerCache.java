/*
 * Process-wide holder for the last round-corner Rect computed by DisplayRegionUtils; the Rect is
 * kept in a static field, so the singleton's accessors all share it.
 */
package com.huawei.appgallery.aguikit.device;

import android.graphics.Rect;

/**
 * 圆角屏缓存
 */
public class RoundCornerCache {
    private static RoundCornerCache cachedRect;
    private static Rect roundRect;
    private static final Object LOCK = new Object();

    private static void assignRoundRect(Rect rect) {
        roundRect = rect;
    }

    /**
     * getInstance:获取实例
     *
     * @return 实例
     */
    public static RoundCornerCache getInstance() {
        // Only the creation of the singleton happens under LOCK.
        synchronized (LOCK) {
            if (cachedRect == null) {
                cachedRect = new RoundCornerCache();
            }
            return cachedRect;
        }
    }

    /**
     * Returns null until setRoundRect stores a rect, and again after clearRoundRect.
     */
    public Rect getRoundRect() {
        return roundRect;
    }

    /**
     * 设置圆角
     *
     * @param rect 圆角尺寸
     */
    public void setRoundRect(Rect rect) {
        assignRoundRect(rect);
    }

    public void clearRoundRect() {
        assignRoundRect(null);
    }
}
