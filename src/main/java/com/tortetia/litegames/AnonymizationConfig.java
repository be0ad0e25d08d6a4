/*
 * Single shared Logger exposed as INSTANCE; the private constructor passes "AnonymizationConfig"
 * and 1 to Logger.
 */
package com.tortetia.litegames;

public class AnonymizationConfig extends Logger {
    public static final AnonymizationConfig INSTANCE = new AnonymizationConfig();

    private AnonymizationConfig() {
        super("AnonymizationConfig", 1);
    }
}
