package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class VideoKitLayout {
    public static final int splashController = R.layout.splash_controller;
    public static final int streamController = R.layout.stream_controller;
}
