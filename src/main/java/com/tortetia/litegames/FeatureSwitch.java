/*
 * Interface with one on/off query, declaring DefaultFeatureSwitch as its default implementation.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.foundation.apikit.control.DefaultImpl;

@DefaultImpl(DefaultFeatureSwitch.class)
public interface FeatureSwitch extends MarkerInterface3 {
    boolean isFeatureEnabled();
}
