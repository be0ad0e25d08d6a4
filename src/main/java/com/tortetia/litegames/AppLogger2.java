package com.tortetia.litegames;

public class AppLogger2 implements LogFacade.Logger {
    private static String logFileName = "appstore.txt";
    protected static String tagPrefix = "HiApp";
    /**
     * Loading this class registers the instance with LogFacade. The static init order matters:
     * instance must exist before setLogger runs.
     */
    private static AppLogger2 instance = new AppLogger2();

    static {
        LogFacade.setLogger(instance);
    }

    public static void logVerbose(String tag, String msg) {
        Logger2.debug(tag).message(msg).log();
    }

    /**
     * Verbose output is skipped entirely unless debug logging is enabled.
     */
    public static void logVerboseIfEnabled(String tag, String msg) {
        if (isEnabled()) {
            logVerbose(tag, msg);
        }
    }

    public static void logError(String tag, String msg) {
        Logger2.error(tag).message(msg).log();
    }

    public static void logErrorException(String tag, String msg, Throwable tr) {
        Logger2.error(tag).message(msg).throwable(tr).log();
    }

    public static void logInfo(String tag, String msg) {
        Logger2.info(tag).message(msg).log();
    }

    /**
     * A config is created only if none exists, so an existing one is kept. A non-null path is
     * joined directly to the file name, so it needs a trailing separator.
     */
    public static void initLogger(String path) {
        if (Logger2.getConfig() == null) {
            Logger2.setConfig(new LogConfig3());
        }
        // the init message is built but not written anywhere
        if (path != null) {
            Logger2.setLogPath(path + logFileName);
            Logger2.setLogLevel(LogLevel2.DEBUG);
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(tagPrefix);
            stringBuilder.append(" init sdk version:");
            stringBuilder.append("1.1");
            stringBuilder.toString();
        } else {
            // A null path turns all logging off rather than falling back to a default file.
            Logger2.setLogLevel(LogLevel2.NONE);
            StringBuilder stringBuilder2 = new StringBuilder();
            stringBuilder2.append(tagPrefix);
            stringBuilder2.append(" init sdk version:");
            stringBuilder2.append("1.1");
            stringBuilder2.append(", logPath is null");
            stringBuilder2.toString();
        }
    }

    public static void setTagAndInit(String path, String tagPrefix) {
        // The prefix is set before initLogger because initLogger reads it.
        AppLogger2.tagPrefix = tagPrefix;
        initLogger(path);
    }

    public static void initWithTag(String path, String tagPrefix, String logName) {
        AppLogger2.tagPrefix = tagPrefix;
        // The file name must be set before initLogger, which joins it to the path.
        logFileName = logName;
        initLogger(path);
    }

    public static boolean isEnabled() {
        return Logger2.isDebugEnabled();
    }

    public static void setDebugEnabled(boolean debugEnabled) {
        if (Logger2.getConfig() == null) {
            Logger2.setConfig(new LogConfig3());
        }
        Logger2.setDebugEnabled(debugEnabled);
    }

    public static void logWarning(String tag, String msg) {
        Logger2.warn(tag).message(msg).log();
    }

    @Override
    public String getTagPrefix() {
        return tagPrefix;
    }

    @Override
    public void loge(String tag, String msg) {
        logError(tag, msg);
    }

    @Override
    public void loge(Throwable tr) {
        // Without a tag the message is logged with no tag.
        Logger2.error().throwable(tr).log();
    }

    @Override
    public void logi(String msg) {
        Logger2.info().message(msg).log();
    }

    @Override
    public void logw(String tag, String msg) {
        logWarning(tag, msg);
    }
}
