/*
 * Provides one shared Logger instance tagged "AGImageLoader"; the constructor is private.
 */
package com.tortetia.litegames;

public class AgImageLoader extends Logger {

    public static final AgImageLoader INSTANCE = new AgImageLoader();

    private AgImageLoader() {
        super("AGImageLoader", 1);
    }
}
