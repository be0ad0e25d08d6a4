/*
 * Holds the LOG_UPLOAD name constant for shared use.
 */
package com.tortetia.litegames;

public final class LogUploadConfig {
    /**
     * Log upload name.
     */
    public static final String LOG_UPLOAD = "LogUpload";
}
