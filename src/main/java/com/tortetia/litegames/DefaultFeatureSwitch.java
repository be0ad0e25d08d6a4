/*
 * FeatureSwitch implementation that reports the feature as enabled unconditionally.
 */
package com.tortetia.litegames;

public class DefaultFeatureSwitch implements FeatureSwitch {
    @Override
    public boolean isFeatureEnabled() {
        return true;
    }
}
