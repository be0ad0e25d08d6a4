package com.tortetia.litegames;

/**
 * Told of each event added to {@link LogManager} through {@link LogManager#addLog}.
 */
public interface LogListener {
    void onLog(LogEvent event);
}
