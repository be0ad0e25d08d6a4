package com.huawei.appmarket.sdk.foundation.log.ecs.mtk.log;

import android.util.Log;

import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.base.StringOutStream;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One log line: begun with its level and tag (beginInfo("Tag")), filled with p(...), and handed to
 * the installed {@link LoggerBase} by end(). Before a logger is installed, the line goes to logcat.
 */
public class Logger extends StringOutStream {
    private static volatile LoggerBase logger;

    private static volatile boolean debug = false;

    final String tag_;

    final LogLevel level_;

    private final long time_;

    private final long threadId_;

    private String body_ = "";

    private Logger(String tag, LogLevel level) {
        this.tag_ = tag == null ? "" : tag;
        this.level_ = level;
        this.time_ = System.currentTimeMillis();
        this.threadId_ = Thread.currentThread().getId();
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static LoggerBase getLogger() {
        return logger;
    }

    public static void setLogger(LoggerBase loggerBase) {
        logger = loggerBase;
    }

    /**
     * Sets the file that the installed logger appends to.
     */
    public static void setLogFile(String logFile) {
        LoggerBase current = logger;
        if (current != null) {
            current.setLogFile(logFile);
        }
    }

    /**
     * Sets the lowest level that the installed logger writes to its file; NONE writes nothing.
     */
    public static void setLogLevel(LogLevel level) {
        LoggerBase current = logger;
        if (current != null) {
            current.setLogLevel(level);
        }
    }

    public static Logger beginDebug(String tag) {
        return new Logger(tag, LogLevel.DEBUG);
    }

    public static Logger beginInfo(String tag) {
        return new Logger(tag, LogLevel.INFO);
    }

    public static Logger beginInfo() {
        return new Logger("", LogLevel.INFO);
    }

    public static Logger beginWarn(String tag) {
        return new Logger(tag, LogLevel.WARN);
    }

    public static Logger beginError(String tag) {
        return new Logger(tag, LogLevel.ERROR);
    }

    public static Logger beginError() {
        return new Logger("", LogLevel.ERROR);
    }

    /**
     * Appends x; a Throwable is appended with its stack trace.
     */
    @Override
    public <T> Logger p(T x) {
        if (x instanceof Throwable) {
            super.p(Log.getStackTraceString((Throwable) x));
        } else {
            super.p(x);
        }
        return this;
    }

    /**
     * Ends the line and writes it.
     *
     * @return the text of the line.
     */
    @Override
    public String end() {
        body_ = super.end();
        LoggerBase current = logger;
        if (current != null) {
            current.write(this);
        } else if (level_.value() >= LogLevel.VERBOSE.value() && level_.value() <= LogLevel.ASSERT.value()) {
            Log.println(level_.value(), tag_, body_);
        }
        return body_;
    }

    /**
     * @return the text of the line.
     */
    public String body() {
        return body_;
    }

    /**
     * @return the file prefix of the line: time, level, thread and tag, e.g.
     *     "2024-01-02 10:20:30.400 I[12] Tag: ".
     */
    public String head() {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH).format(new Date(time_));
        return time + " " + level_.name().charAt(0) + "[" + threadId_ + "] " + tag_ + ": ";
    }
}
