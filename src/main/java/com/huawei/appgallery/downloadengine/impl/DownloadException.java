/*
 * Checked download error that carries a numeric code and a message, and mirrors both into a string
 * map that getCdnReportData returns for reporting.
 */
package com.huawei.appgallery.downloadengine.impl;

import java.util.HashMap;
import java.util.Map;

class DownloadException extends Exception {
    private static final long serialVersionUID = 2192976228383004484L;
    /**
     * This field is separate from Throwable's own cause, since setCause does not call initCause
     * and getCause() does not return it.
     */
    private Exception cause;
    private int errorCode;
    /**
     * The two-argument constructor and both setters keep this map in step, but the single-string
     * constructor adds no entries to it.
     */
    private Map<String, String> extras = new HashMap();
    private String errorMessage;

    public DownloadException() {
    }

    public DownloadException(String msg) {
        super(msg);
        this.errorMessage = msg;
    }

    public DownloadException(int errorCode, String msg) {
        this(msg);
        this.errorCode = errorCode;
        this.extras.put("errorCode", String.valueOf(errorCode));
        this.extras.put("errorMessage", msg);
    }

    public Map<String, String> getCdnReportData() {
        // This returns the live map rather than a copy, so entries callers put into it stay on the
        // exception.
        return this.extras;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
        this.extras.put("errorCode", String.valueOf(errorCode));
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
        this.extras.put("errorMessage", errorMessage);
    }

    public void setCause(Exception cause) {
        this.cause = cause;
    }
}
