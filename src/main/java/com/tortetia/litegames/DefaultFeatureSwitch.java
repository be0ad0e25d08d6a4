package com.tortetia.litegames;

import android.content.Context;

public class DefaultFeatureSwitch implements FeatureSwitch {
    @Override
    public boolean isFeatureEnabled() {
        // Always enabled; no condition is checked.
        return true;
    }

    /**
     * Follows the system's parent-control youth mode switch.
     */
    @Override
    public boolean defaultYouthModeStatus(Context context) {
        return YouthModeAgent.isYouthModeOpen(context);
    }
}
