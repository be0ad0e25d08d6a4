/*
 * Singleton Logger, built by passing the tag "VideoKit" and the value 1 to the Logger constructor.
 */
package com.tortetia.litegames;

public class VideoKitProvider extends Logger {
    public static final VideoKitProvider instance = new VideoKitProvider();

    private VideoKitProvider() {
        super("VideoKit", 1);
    }
}
