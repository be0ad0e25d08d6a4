package com.tortetia.litegames;

/**
 * Decides by logger name whether an {@link AbstractLogger}'s entries are wanted.
 */
public interface LoggerNameFilter {
    /**
     * Wants every logger.
     */
    LoggerNameFilter DEFAULT = loggerName -> true;

    boolean accept(String loggerName);
}
