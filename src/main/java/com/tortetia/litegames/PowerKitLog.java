/*
 * Exposes one shared Logger, LOG; the private constructor prevents any other instance.
 */
package com.tortetia.litegames;

/**
 * PowerKitLog
 */
public class PowerKitLog extends Logger {

    public static final PowerKitLog LOG = new PowerKitLog();

    private PowerKitLog() {
        super("PowerKit", 1);
    }
}
