package com.tortetia.litegames;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Settings that {@link LogManager#init} installs: the appenders, the lowest android.util.Log
 * priority that is written, and whether records are formatted and kept in files.
 */
public class LogConfig {
    private final List<LogAppender> appenders;
    private final int level;
    private final boolean logEnabled;
    private final boolean fileLogEnabled;

    public LogConfig(List<LogAppender> appenders, int level, boolean logEnabled, boolean fileLogEnabled) {
        this.appenders = appenders == null ? new ArrayList<>() : new ArrayList<>(appenders);
        this.level = level;
        this.logEnabled = logEnabled;
        this.fileLogEnabled = fileLogEnabled;
    }

    public List<LogAppender> getAppenders() {
        return Collections.unmodifiableList(appenders);
    }

    public int getLevel() {
        return level;
    }

    /**
     * Whether each record gets its formatted header and text.
     */
    public boolean isLogEnabled() {
        return logEnabled;
    }

    /**
     * Whether the throwable is kept in the formatted record for file output.
     */
    public boolean isFileLogEnabled() {
        return fileLogEnabled;
    }
}
