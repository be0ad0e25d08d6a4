package com.tortetia.litegames;

/**
 * Compares a logger's configured level with the level of an entry.
 */
public interface LogLevelMatcher {
    /**
     * An entry passes when its level is at least the configured one.
     */
    LogLevelMatcher Default = (configuredLevel, level) -> level >= configuredLevel;

    boolean isLoggable(int configuredLevel, int level);
}
