/*
 * Singleton Logger built with the tag "WlacKit" and the argument 1.
 */
package com.tortetia.litegames;

public class WlacKit extends Logger {
    public static final WlacKit INSTANCE = new WlacKit();

    private WlacKit() {
        super("WlacKit", 1);
    }
}
