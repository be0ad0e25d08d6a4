package com.tortetia.litegames;

/**
 * A logger for Global Config
 */
public class GlobalConfigType extends Logger {
    private GlobalConfigType() {
        super("GlobalConfig", 1);
    }

    /**
     * The single shared instance; the private constructor allows no other.
     */
    public static final GlobalConfigType INSTANCE = new GlobalConfigType();
}
