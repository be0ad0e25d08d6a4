/*
 * Logging settings read through the ChannelConfig getters. The defaults are level 4, file output
 * on, at most 10 files, "/FilesDir/Log" as the directory, "Log" as the file name and console
 * output off. LogConfigBuilder edits a single LogConfig2 in place, and build returns that same
 * object. Builder calls made after build therefore still change the returned config.
 */
package com.tortetia.litegames;

import java.util.ArrayList;
import java.util.List;

public class LogConfig2 extends ChannelConfig {
    private int logLevel = 4;
    private boolean fileEnabled = true;
    private int maxFileCount = 10;
    /**
     * 1024 * 1024 * 2 = 2,097,152 bytes per file.
     */
    private int maxFileSize = 1024 * 1024 * 2;
    private String logDirPath = "/FilesDir/Log";
    private String logFileName = "Log";
    private boolean consoleEnabled = false;
    /**
     * getLogAppenders returns this list itself, so changes callers make to it affect the config.
     */
    private List<LogDelegate2> logAppenders = new ArrayList<>();

    /**
     * Package-private, so code in other packages gets instances only through LogConfigBuilder.
     */
    LogConfig2() {
    }

    @Override
    public int getMaxFileCount() {
        return this.maxFileCount;
    }

    @Override
    public String getLogFileName() {
        return this.logFileName;
    }

    @Override
    public int getMaxFileSize() {
        return this.maxFileSize;
    }

    @Override
    public int getLogLevel() {
        return this.logLevel;
    }

    @Override
    public String getLogDirPath() {
        return this.logDirPath;
    }

    @Override
    public List<LogDelegate2> getLogAppenders() {
        return this.logAppenders;
    }

    @Override
    public boolean isFileEnabled() {
        return this.fileEnabled;
    }

    @Override
    public boolean isConsoleEnabled() {
        return this.consoleEnabled;
    }

    public static final class LogConfigBuilder extends ChannelConfig.Builder2 {
        private LogConfig2 config = new LogConfig2();

        @Override
        public Builder2 addItem(LogDelegate2 item) {
            // Appenders are added in call order, and duplicates are kept.
            this.config.logAppenders.add(item);
            return this;
        }

        @Override
        public Builder2 setEnabled(boolean isEnabled) {
            // setEnabled controls file output, while setVisible controls console output.
            this.config.fileEnabled = isEnabled;
            return this;
        }

        @Override
        public Builder2 setLevel(int level) {
            // Levels outside 2..6 are silently ignored. For example, setLevel(7) leaves the
            // default 4 in place.
            if (level >= 2 && level <= 6) {
                this.config.logLevel = level;
                return this;
            } else {
                return this;
            }
        }

        @Override
        public Builder2 setVisible(boolean isOpened) {
            this.config.consoleEnabled = isOpened;
            return this;
        }

        @Override
        public LogConfig2 build() {
            // Returns the builder's own instance, not a copy.
            return this.config;
        }
    }
}
