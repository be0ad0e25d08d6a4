/*
 * Tag-scoped front end to the shared LogManager. Each call checks the level first. Only when log
 * output is enabled does it build a LogRecord whose header and text form the full message;
 * otherwise that message is passed as null. The printed tag joins the configured tag and the
 * sub-tag with a slash.
 */
package com.tortetia.litegames;

import android.text.TextUtils;

public class TagLogger {
    private final LogManager logger = LogManager.getInstance();
    private final int stackOffset;
    private final String tag;

    public TagLogger(String tag, int stackOffset) {
        // Adds a fixed 7 to the caller's offset; the sum goes into every LogRecord this logger
        // creates.
        this.stackOffset = stackOffset + 7;
        this.tag = tag;
    }

    private LogRecord createLogRecord(int level, String subTag, String msg) {
        LogRecord logRecord = new LogRecord(this.stackOffset, this.tag, level, subTag);
        logRecord.append(msg);
        return logRecord;
    }

    public boolean isLoggable(int level) {
        return this.logger.isLevelEnabled(level);
    }

    public void log(int level, String subTag, String msg) {
        if (this.logger.isLevelEnabled(level)) {
            String logMsg = null;
            if (this.logger.isLogEnabled()) {
                LogRecord logRecord = createLogRecord(level, subTag, msg);
                logMsg = logRecord.getHeader() + logRecord.getMessageText();
            }
            // E.g. tag "Net" with sub-tag "Req" gives "Net/Req", and a null or empty tag gives
            // just "Req".
            this.logger.printLog(logMsg, level, TextUtils.isEmpty(this.tag) ? subTag : this.tag + "/" + subTag, msg, null);
        }
    }

    public void logWithThrowable(int level, String subTag, String msg, Throwable throwable) {
        String logMsg;
        if (this.logger.isLevelEnabled(level)) {
            if (this.logger.isLogEnabled()) {
                LogRecord logRecord = createLogRecord(level, subTag, msg);
                // The throwable is added to the record only when file logging is on, but it is
                // always handed to printLog.
                if (this.logger.isFileLogEnabled()) {
                    logRecord.appendThrowable(throwable);
                }
                logMsg = logRecord.getHeader() + logRecord.getMessageText();
            } else {
                logMsg = null;
            }
            this.logger.printLog(logMsg, level, TextUtils.isEmpty(this.tag) ? subTag : this.tag + "/" + subTag, msg, throwable);
        }
    }
}
