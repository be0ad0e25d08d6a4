/*
 * Exposes one shared Logger tagged "VideoKit"; the private constructor prevents any other
 * instance.
 */
package com.tortetia.litegames;

public class VideoKitLogger extends Logger {

    public static final VideoKitLogger INSTANCE = new VideoKitLogger();

    private VideoKitLogger() {
        super("VideoKit", 1);
    }
}
