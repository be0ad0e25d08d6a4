package com.tortetia.litegames;

import android.content.Context;

import com.huawei.appgallery.foundation.apikit.control.DefaultImpl;

/**
 * DefaultFeatureSwitch is named as this interface's default implementation.
 */
@DefaultImpl(DefaultFeatureSwitch.class)
public interface FeatureSwitch extends MarkerInterface3 {
    boolean isFeatureEnabled();

    /**
     * Whether youth mode counts as open for this device when the protocol is checked.
     */
    boolean defaultYouthModeStatus(Context context);
}
