package com.huawei.fastapp.api.configuration;

/**
 * Notify when locale changed.
 *
 */
public interface Ii18nChangeNotify {
    /**
     * Call back when locale changed
     */
    void onLocaleChanged();
}
