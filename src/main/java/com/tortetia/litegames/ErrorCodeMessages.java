/*
 * Maps API result codes to message names through a fixed, read-only map built once in the static
 * initializer.
 */
package com.tortetia.litegames;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Declare the result codes of APIs and the corresponding messages.
 */
public class ErrorCodeMessages {
    private static final Map<Integer, String> CODE_MESSAGES;

    public static String getErrorMessage(int code) {
        String resultMessage = CODE_MESSAGES.get(Integer.valueOf(code));
        // Codes not in the map get a generated message, so 42 gives "unknown error code:42" and
        // the result is never null.
        return (resultMessage == null) ? ("unknown error code:" + code) : resultMessage;
    }

    static {
        Map<Integer, String> messages = new HashMap<Integer, String>();
        messages.put(Integer.valueOf(0), "SUCCESS");
        messages.put(Integer.valueOf(10000), "INTERNAL_ERROR");
        messages.put(Integer.valueOf(10100), "SCAN_RESULT_ERROR");
        messages.put(Integer.valueOf(11000), "LOCATION_CLOUD_ERROR");
        CODE_MESSAGES = Collections.unmodifiableMap(messages);
    }
}
