/*
 * Read-only log record with a tag, a type and optional domain, detail and cause.
 */
package com.tortetia.litegames;

public class LogEvent {
    private String domain;
    private String detail;
    private Throwable cause;
    private String tag;
    private String type;

    /**
     * Leaves domain, detail and cause null; only tag and type are set.
     */
    public LogEvent(String tag, String type) {
        this.tag = tag;
        this.type = type;
    }

    public LogEvent(String domain, String detail, String tag, String type, Throwable cause) {
        this.domain = domain;
        this.detail = detail;
        this.tag = tag;
        this.type = type;
        this.cause = cause;
    }

    /**
     * Same as the five-argument form with type fixed to LOG, that is "log".
     */
    public LogEvent(String domain, String detail, String tag, Throwable cause) {
        this.domain = domain;
        this.detail = detail;
        this.tag = tag;
        this.cause = cause;
        this.type = LOG;
    }

    public String getType() {
        return type;
    }

    public String getDomain() {
        return domain;
    }

    public String getTag() {
        return tag;
    }

    public String getDetail() {
        return detail;
    }
    public static final String LOG = "log";

    public Throwable getCause() {
        return cause;
    }
}
