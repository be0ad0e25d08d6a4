/*
 * Implements ConfigReader by reading values and flag bits from the ConfigManager singleton on each
 * call.
 */
package com.tortetia.litegames;

public abstract class BaseConfigAccessor implements ConfigReader {
    @Override
    public String getConfig(String key) {
        return ConfigManager.getInstance().getEntry(key).getValue();
    }

    @Override
    public boolean isFlagSet(int flag) {
        return (flag & ConfigManager.getInstance().getFlags()) > 0;
    }
}
