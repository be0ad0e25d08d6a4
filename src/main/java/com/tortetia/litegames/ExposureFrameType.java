/*
 * Provides one shared Logger under the "ExposureFrame" tag, reachable only through INSTANCE.
 */
package com.tortetia.litegames;

public class ExposureFrameType extends Logger {
    public static final ExposureFrameType INSTANCE = new ExposureFrameType();

    private ExposureFrameType() {
        super("ExposureFrame", 1);
    }
}
