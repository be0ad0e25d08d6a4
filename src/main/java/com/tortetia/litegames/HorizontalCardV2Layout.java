package com.tortetia.litegames;

/**
 * Log tag of the HorizontalCardV2 module.
 */
public class HorizontalCardV2Layout extends Logger {
    /**
     * Shared logger of the module; the private constructor keeps one instance.
     */
    public static final HorizontalCardV2Layout INSTANCE = new HorizontalCardV2Layout();

    private HorizontalCardV2Layout() {
        super("HorizontalCardV2", 1);
    }
}
