/*
 * Declares one on/off query for a feature.
 */
package com.huawei.fastapp.commons;

public interface FeatureSwitch {
    boolean isEnabled();
}
