/*
 * Describes a logging setup: its appenders, log file name and directory, level, file count and
 * size limits, and whether file and console output are on. Builder2.create always returns a
 * LogConfig2.LogConfigBuilder, and its build method produces the ChannelConfig from the items and
 * flags that were set.
 */
package com.tortetia.litegames;

import java.util.List;

public abstract class ChannelConfig {

    public static abstract class Builder2 {
        public static Builder2 create() {
            return new LogConfig2.LogConfigBuilder();
        }

        public abstract Builder2 addItem(LogDelegate2 item);
        public abstract Builder2 setEnabled(boolean value);
        public abstract Builder2 setVisible(boolean value);
        public abstract Builder2 setLevel(int level);

        public abstract ChannelConfig build();
    }

    public abstract List<LogDelegate2> getLogAppenders();
    public abstract String getLogFileName();
    public abstract String getLogDirPath();
    public abstract int getLogLevel();
    public abstract int getMaxFileCount();
    public abstract int getMaxFileSize();
    public abstract boolean isFileEnabled();
    public abstract boolean isConsoleEnabled();
}
