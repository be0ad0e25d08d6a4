/*
 * Singleton Logger that passes "Basement" and 1 to its superclass constructor.
 */
package com.tortetia.litegames;

public class Basement extends Logger {
    public static final Basement INSTANCE = new Basement();

    private Basement() {
        super("Basement", 1);
    }
}
