/*
 * Prefixes security log messages with a fixed component tag through formatMessage, which logInfo
 * and logError both call.
 */
package com.tortetia.litegames;

public class SecurityLogHelper {

    private static String formatMessage(String message) {
        // Plain string concatenation, so a null message yields the prefix followed by "null".
        return "SecurityComp10200303: " + message;
    }

    public static void logInfo(String message, String subName) {
        formatMessage(message);
    }

    public static void logError(String message, String subName) {
        formatMessage(message);
    }
}
