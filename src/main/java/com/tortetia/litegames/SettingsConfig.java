package com.tortetia.litegames;

/**
 * Settings configuration that AppConfigHolder hands out; AppConfigHolder only keeps it.
 */
public interface SettingsConfig {
}
