package com.tortetia.litegames;

/**
 * The strategy StrategyHolder hands out while none overrides it: the quick game entry is enabled,
 * so DeviceInfoUtil2.isQuickGameEnabled depends only on the host being available.
 */
public class DefaultStrategy implements Strategy {
    @Override
    public boolean isEnabled() {
        return true;
    }
}
