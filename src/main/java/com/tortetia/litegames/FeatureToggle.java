/*
 * Boolean switch interface; DisabledFeatureFlag is declared as its default implementation.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.foundation.apikit.control.DefaultImpl;

@DefaultImpl(DisabledFeatureFlag.class)
public interface FeatureToggle extends MarkerInterface3 {

  boolean isEnabled();
}
