package com.tortetia.litegames;

public class WlacUtil {
    public static String getWlacStatus() {
        // Every call logs this message and returns the fixed status "-2".
        Logger4.info("WlacUtil", "call abandoned: getWlacStatus");
        return "-2";
    }

    public static void checkAccelerate(String key, String addr) {
        // Acceleration is abandoned like the status query, so the call is only logged.
        Logger4.info("WlacUtil", "call abandoned: checkAccelerate " + key);
    }
}
