/*
 * Single shared Logger instance tagged ExposureFrame, passing 1 to Logger's constructor.
 */
package com.tortetia.litegames;

/**
 * Log frame.
 */
public class ExposureFrame extends Logger {
    public static final ExposureFrame instance = new ExposureFrame();

    private ExposureFrame() {
        super("ExposureFrame", 1);
    }
}
