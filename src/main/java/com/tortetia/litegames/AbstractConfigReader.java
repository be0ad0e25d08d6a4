/*
 * Answers channel queries by reading the shared ConfigManager singleton on every call, so no value
 * is cached here.
 */
package com.tortetia.litegames;

public abstract class AbstractConfigReader implements ChannelInfoProvider {

  @Override
  public String getLegacyValue(String channelId) {
    return ConfigManager.getInstance().getEntry(channelId).getValue();
  }

  @Override
  public String getChannelName() {
    return ConfigManager.getInstance().getString("channelName", "");
  }

  @Override
  public boolean isFeatureEnabled(int fieldId) {
    // Flags 6 with fieldId 4 gives 4, so true; no shared bit gives 0, so false.
    return (fieldId & ConfigManager.getInstance().getFlags()) > 0;
  }
}
