package com.tortetia.litegames;

/**
 * The preset-config builder, registered as the PresetConfig module's IPresetConfigBuilder next to
 * the provider (ChannelNoApi). It declares nothing: no caller looks it up or asks it for anything
 * yet.
 */
public class PresetConfigBuilder {
}
