package com.tortetia.litegames;

import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;

/**
 * Tells whether the ad personalization setting is offered.
 */
public class AdPersonalizationConfig {
    /**
     * The setting is hidden while child mode is on: minors get no choice of personalized ads.
     */
    public boolean isSettingHidden() {
        return InterfaceBusManager.callMethod(ChildModeConfig.class).isMinorModeActive();
    }
}
