/*
 * Builds one log entry: the constructor stamps time, thread id, pid and the file and line of a
 * chosen stack frame, append adds message text, and toString joins a bracketed header to it.
 * create starts an INFO record for the SDK tag, and print hands the record to the SDK printer when
 * one is set.
 */
package com.tortetia.litegames;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 日志内容，包含时间、日志级别、线程ID、日志TAG、日志内容、pid、文件名和行号
 */
public class LogRecord {
    private String tag = null;
    private String subTag = "";
    private int level = 0;
    private long timeMillis = 0L;
    private long threadId = 0L;
    private int pid;
    /**
     * Stack-trace index of the frame recorded as the source; it must count the frames between
     * getStackTrace and the logging site.
     */
    private int stackDepth = 0;
    /**
     * Stay null and 0 when the stack has no frame at stackDepth (e.g. depth 4 needs five frames),
     * and the header then shows "null:0".
     */
    private String fileName;
    private int lineNumber;
    private final StringBuilder message = new StringBuilder();

    public LogRecord(int stackDepth, String tag, int level, String subTag) {
        this.stackDepth = stackDepth;
        this.tag = tag;
        this.level = level;
        if (subTag != null) {
            this.subTag = subTag;
        }
        // Called here so the time and source reflect when the record was created, not when it is
        // printed.
        captureCaller();
    }

    private StringBuilder appendMessage(StringBuilder sb) {
        // The leading space separates the message from the header's closing bracket in toString;
        // getMessageText keeps it too.
        sb.append(' ');
        sb.append(message.toString());
        return sb;
    }

    private LogRecord captureCaller() {
        this.timeMillis = System.currentTimeMillis();
        Thread currentThread = Thread.currentThread();
        this.threadId = currentThread.getId();
        this.pid = android.os.Process.myPid();
        StackTraceElement[] stackTrace = currentThread.getStackTrace();
        if (stackTrace.length > this.stackDepth) {
            StackTraceElement stackTraceElement = stackTrace[this.stackDepth];
            this.fileName = stackTraceElement.getFileName();
            this.lineNumber = stackTraceElement.getLineNumber();
        }
        return this;
    }

    private StringBuilder appendHeader(StringBuilder sb) {
        // SimpleDateFormat keeps mutable state, so a new one per call avoids sharing it between
        // threads; it uses the default locale and time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
        // Layout is [time level/tag/subTag pid:threadId file:line]; a null tag or file name is
        // printed as "null".
        sb.append('[');
        sb.append(simpleDateFormat.format(Long.valueOf(this.timeMillis)));
        String levelName = LogLevels.getLevelName(this.level);
        sb.append(' ');
        sb.append(levelName);
        sb.append('/');
        sb.append(this.tag);
        sb.append('/');
        sb.append(this.subTag);
        sb.append(' ');
        sb.append(this.pid);
        sb.append(':');
        sb.append(this.threadId);
        sb.append(' ');
        sb.append(this.fileName);
        sb.append(':');
        sb.append(this.lineNumber);
        sb.append(']');
        return sb;
    }

    public String getMessageText() {
        StringBuilder sb = new StringBuilder();
        appendMessage(sb);
        return sb.toString();
    }

    public String getHeader() {
        StringBuilder sb = new StringBuilder();
        appendHeader(sb);
        return sb.toString();
    }

    /**
     * Starts an INFO record under the GEP SDK tag, for the SDK's own log lines. The caller one
     * frame up is recorded as the source.
     */
    public static LogRecord create() {
        return new LogRecord(4, GepSdkInitializer.tag, Log.INFO, null);
    }

    /**
     * Hands this record to the GEP SDK's printer; without a printer the record is dropped.
     */
    public void print() {
        FileLoggerBase printer = GepLogger.getPrinter();
        if (printer != null) {
            printer.println(this);
        }
    }

    /**
     * Describes the current thread as "thread: name(id)", followed by its stack when withStack is
     * true.
     */
    public static String getThreadInfo(boolean withStack) {
        Thread thread = Thread.currentThread();
        StringBuilder sb = new StringBuilder("thread: ");
        sb.append(thread.getName()).append('(').append(thread.getId()).append(')');
        if (withStack) {
            for (StackTraceElement element : thread.getStackTrace()) {
                sb.append("\n\tat ").append(element);
            }
        }
        return sb.toString();
    }

    public String getTag() {
        return tag;
    }

    public int getLevel() {
        return level;
    }

    /**
     * T erases to Object, so this calls StringBuilder.append(Object): null adds "null" and a char
     * is boxed and added as its character.
     */
    public <T> LogRecord append(T t) {
        this.message.append(t);
        return this;
    }

    public LogRecord appendThrowable(Throwable th) {
        if (th != null) {
            append('\n').append(Log.getStackTraceString(th));
        }
        return this;
    }

    /**
     * Header plus message with one space between, the same as getHeader() followed by
     * getMessageText().
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        appendHeader(sb);
        appendMessage(sb);
        return sb.toString();
    }
}
