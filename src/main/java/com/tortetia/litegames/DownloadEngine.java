/*
 * Single shared Logger tagged DownloadEngine, with a private constructor so no other instance
 * exists.
 */
package com.tortetia.litegames;

public class DownloadEngine extends Logger {

    public static final DownloadEngine INSTANCE = new DownloadEngine();

    private DownloadEngine() {
        super("DownloadEngine", 1);
    }
}
