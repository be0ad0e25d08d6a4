package com.tortetia.litegames;

public class WlacUtil {
    public static String getWlacStatus() {
        // Every call logs this message and returns the fixed status "-2".
        Logger4.info("WlacUtil", "call abandoned: getWlacStatus");
        return "-2";
    }
}
