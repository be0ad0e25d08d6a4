package com.tortetia.litegames;

/**
 * The outcome of a global configuration request (GlobalConfigApi.getConfig): the configuration
 * that GlobalConfig holds, fetched from the server or read from its cache.
 */
public interface ConfigResult {
}
