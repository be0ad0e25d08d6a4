package com.huawei.fastapp.log.api;

import androidx.annotation.NonNull;

/**
 * Configuration to initialize LogService.
 */
public class LogConfigs {

    /**
     * default log cache size
     */
    public static final int DEFAULT_MAX_LOG_CACHE = 50;

    /**
     * default max log file count
     */
    public static final int DEFAULT_MAX_LOG_FILE_COUNT = 2;

    /**
     * default max log file length
     */
    public static final long DEFAULT_MAX_LOG_FILE_LENGTH = 1024 * 1024;

    /**
     * default tag for log
     */
    public static final String DEFAULT_LOG_TAG = "FastAPP";

    /**
     * default log dir
     */
    public static final String DEFAULT_LOG_DIR = "fastappEngineLog";

    /**
     * default file write delay
     */
    public static final int DEFAULT_FILE_WRITE_DELAY = 1000;

    /**
     * default level for print trace stack
     */
    public static final int DEFAULT_TRACE_STACK_MIN_LEVEL = 6;

    /**
     * default depth for print trace stack
     */
    public static final int DEFAULT_TRACE_STACK_DEPTH = 7;

    /**
     * Platform line separator, used only by toString; it is "\n" on Android.
     */
    private static final String NEWLINE_CHAR = System.lineSeparator();

    /**
     * maximum count of the memory cache
     */
    private final int maxLogCache;

    /**
     * open stack trace
     */
    private final boolean traceStack;

    /**
     * min log level to print trace stack
     */
    private final int traceStackMinLevel;

    /**
     * max trace stack depth
     */
    private final int traceStackDepth;

    /**
     * log print switch
     */
    private final boolean logPrintFlag;

    /**
     * default tag
     */
    private final String logTag;

    /**
     * beta version flag
     */
    private final boolean isBetaVersion;

    /**
     * log delay time for flush to file
     */
    private final int fileWriteDelay;

    /**
     * Log dir name.
     */
    private final String logDir;

    /**
     * Maximum number of the log files.
     */
    private final int maxLogFileCount;

    /**
     * Maximum length for each of the log file.
     */
    private final long maxLogFileLength;



    /**
     * Only Builder can create instances. Every field is a primitive or a String, so later setter
     * calls on the same Builder do not change a config already built.
     */
    private LogConfigs(Builder builder) {
        logPrintFlag = builder.logPrintFlag;
        isBetaVersion = builder.isBetaVersion;
        traceStack = builder.traceStack;
        traceStackMinLevel = builder.traceStackMinLevel;
        traceStackDepth = builder.traceStackDepth;
        logTag = builder.logTag;
        maxLogCache = builder.maxLogCache;
        logDir = builder.logDir;
        maxLogFileCount = builder.maxLogFileCount;
        maxLogFileLength = builder.maxLogFileLength;
        fileWriteDelay = builder.fileWriteDelay;
    }

    /**
     * getFileWriteDelay
     *
     * @return fileWriteDelay
     */
    public int getFileWriteDelay() {
        return fileWriteDelay;
    }

    /**
     * getLogDir
     *
     * @return logDir
     */
    public String getLogDir() {
        return logDir;
    }

    /**
     * getLogPrintFlag
     *
     * @return logPrintFlag
     */
    public boolean getLogPrintFlag() {
        return logPrintFlag;
    }

    /**
     * get log tag
     *
     * @return log tag
     */
    public String getLogTag() {
        return logTag;
    }

    /**
     * get log cache max count
     *
     * @return max count
     */
    public int getMaxLogCache() {
        return maxLogCache;
    }

    /**
     * Get maximum count of the log files
     *
     * @return log file count
     */
    public int getMaxLogFileCount() {
        return maxLogFileCount;
    }

    /**
     * Get maximum length of each file
     *
     * @return file length
     */
    public long getMaxLogFileLength() {
        return maxLogFileLength;
    }

    /**
     * traceStackDepth
     *
     * @return traceStackDepth
     */
    public int getTraceStackDepth() {
        return traceStackDepth;
    }

    /**
     * traceStackMinLevel
     *
     * @return traceStackMinLevel
     */
    public int getTraceStackMinLevel() {
        return traceStackMinLevel;
    }

    /**
     * isBetaVersion
     *
     * @return isBetaVersion
     */
    public boolean isBetaVersion() {
        return isBetaVersion;
    }

    /**
     * isTraceStack
     *
     * @return traceStack
     */
    public boolean isTraceStack() {
        return traceStack;
    }

    @NonNull
    @Override
    public String toString() {
        // Lists every field except logDir and fileWriteDelay, so those two never appear in this
        // output.
        return NEWLINE_CHAR+
                "===============[LogConfigs]==================" + NEWLINE_CHAR +
                ",logPrintFlag:" + logPrintFlag + NEWLINE_CHAR +
                "isBetaVersion:" + isBetaVersion + NEWLINE_CHAR +
                "traceStack:" + traceStack + NEWLINE_CHAR +
                "traceStackMinLevel:" + traceStackMinLevel + NEWLINE_CHAR +
                "logTag:" + logTag + NEWLINE_CHAR +
                "logCacheMax:" + maxLogCache + NEWLINE_CHAR +
                "maxLogFileCount:" + maxLogFileCount + NEWLINE_CHAR +
                "maxLogFileLength:" + maxLogFileLength + NEWLINE_CHAR +
                "=============================================";
    }

    /**
     * Each field starts at its DEFAULT_* constant. Print is on; beta and stack tracing are off. No
     * setter checks its value, so zero or negative counts, lengths and delays pass through
     * unchanged.
     */
    public static final class Builder {
        private boolean logPrintFlag = true;
        private boolean isBetaVersion = false;
        private boolean traceStack = false;
        private int traceStackMinLevel = DEFAULT_TRACE_STACK_MIN_LEVEL;
        private int traceStackDepth = DEFAULT_TRACE_STACK_DEPTH;
        private String logTag = DEFAULT_LOG_TAG;
        private int maxLogCache = DEFAULT_MAX_LOG_CACHE;
        private String logDir = DEFAULT_LOG_DIR;
        private int maxLogFileCount = DEFAULT_MAX_LOG_FILE_COUNT;
        private long maxLogFileLength = DEFAULT_MAX_LOG_FILE_LENGTH;
        private int fileWriteDelay = DEFAULT_FILE_WRITE_DELAY;

        public Builder() {
        }

        /**
         * Can be called repeatedly; each call returns a new, independent LogConfigs.
         */
        public LogConfigs build() {
            return new LogConfigs(this);
        }

        public Builder setBetaVersion(boolean betaVersion) {
            isBetaVersion = betaVersion;
            return this;
        }

        public Builder setFileWriteDelay(int writeDelay) {
            fileWriteDelay = writeDelay;
            return this;
        }

        public Builder setLogCacheMax(int cacheMax) {
            this.maxLogCache = cacheMax;
            return this;
        }

        public Builder setLogDir(@NonNull String logDir) {
            this.logDir = logDir;
            return this;
        }

        public Builder setLogPrintFlag(boolean printFlag) {
            this.logPrintFlag = printFlag;
            return this;
        }

        public Builder setLogTag(@NonNull String logTag) {
            this.logTag = logTag;
            return this;
        }

        public Builder setMaxLogFileCount(int fileCount) {
            this.maxLogFileCount = fileCount;
            return this;
        }

        /**
         * The int is widened to the long field, so values above 2,147,483,647 cannot be set here.
         * The default is 1024 * 1024 = 1,048,576.
         */
        public Builder setMaxLogFileLength(int fileLength) {
            this.maxLogFileLength = fileLength;
            return this;
        }

        public Builder setTraceStack(boolean aTraceStack) {
            this.traceStack = aTraceStack;
            return this;
        }

        public Builder setTraceStackDepth(int traceStackDepth) {
            this.traceStackDepth = traceStackDepth;
            return this;
        }

        public Builder setTraceStackMinLevel(int traceStackMinLevel) {
            this.traceStackMinLevel = traceStackMinLevel;
            return this;
        }
    }

}
