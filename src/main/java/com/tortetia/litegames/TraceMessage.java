/*
 * Holds a tag and a code copied from an ErrorInfo, plus a message that is either given directly or
 * built with String.format. toString renders "<tag>: message" and leaves the code out.
 */
package com.tortetia.litegames;

public class TraceMessage {
    private String tag;
    private int code;
    private String message;

    TraceMessage(final ErrorInfo errorInfo, final String message) {
        this.code = errorInfo.getCode();
        this.tag = errorInfo.getTag();
        this.message = message;
    }

    TraceMessage(final ErrorInfo errorInfo, final String format, final Object... args) {
        this.code = errorInfo.getCode();
        this.tag = errorInfo.getTag();
        this.message = String.format(format, args);
    }

    @Override
    public String toString() {
        return "<" + this.tag + ">: " + this.message;
    }
}
