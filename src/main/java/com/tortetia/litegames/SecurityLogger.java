/*
 * Takes tag-and-message logging calls. debug has no body, while info and warn build a prefixed
 * string from the tag only.
 */
package com.tortetia.litegames;

public class SecurityLogger {

    public static void debug(String tag, String message) {
    }

    public static void info(String tag, String message) {
        formatMessage(tag);
    }

    public static void warn(String tag, String message) {
        formatMessage(tag);
    }

    private static String formatMessage(String message) {
        return "SecurityComp10200303: " + message;
    }
}
