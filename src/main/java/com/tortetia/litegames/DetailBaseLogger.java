/*
 * Single shared Logger named DetailBase; the private constructor blocks any other instance.
 */
package com.tortetia.litegames;

public class DetailBaseLogger extends Logger {
    public static final DetailBaseLogger instance = new DetailBaseLogger();

    private DetailBaseLogger() {
        super("DetailBase", 1);
    }
}
