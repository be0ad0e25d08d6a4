/*
 * Supplies one shared Logger named AGImageLoader, reached through INSTANCE.
 */
package com.tortetia.litegames;

/**
 * a logger for AGImageLoader
 */
public class AGImageLoaderType extends Logger {
    /**
     * Private, so no other instance can be built outside this class.
     */
    private AGImageLoaderType() {
        super("AGImageLoader", 1);
    }

    public static final AGImageLoaderType INSTANCE = new AGImageLoaderType();
}
