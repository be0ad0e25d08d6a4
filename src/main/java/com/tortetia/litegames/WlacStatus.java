/*
 * Logs an abandoned-call notice and always returns fixed string "-2".
 */
package com.tortetia.litegames;

public class WlacStatus {
    public static String getWlacStatus() {
        AppLogger2.logInfo("WlacUtil", "call abandoned: getWlacStatus");
        return "-2";
    }
}
