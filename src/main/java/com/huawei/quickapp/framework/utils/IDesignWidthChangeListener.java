package com.huawei.quickapp.framework.utils;

/**
 * Told when the design width of an instance changes, so that lengths in design px are worked out
 * again.
 */
public interface IDesignWidthChangeListener {
    /**
     * @param oldDesignWidth design width before
     * @param newDesignWidth design width now
     */
    void onDesignWidthChange(String oldDesignWidth, String newDesignWidth);
}
