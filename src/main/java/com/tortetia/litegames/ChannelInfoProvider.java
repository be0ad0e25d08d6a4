/*
 * Contract for reading channel identity, app version, feature flags and legacy key values from a
 * provider.
 */
package com.tortetia.litegames;

public interface ChannelInfoProvider {
    /**
     * 渠道名。
     *
     */
    String getChannelName();

    @Deprecated
    String getLegacyValue(String key);

    /**
     * 取版本。
     *
     */
    String getAppVersion();

    boolean isFeatureEnabled(int feature);

    /**
     * 渠道号。
     *
     */
    String getChannelNo();
}
