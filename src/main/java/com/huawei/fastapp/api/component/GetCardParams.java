/*
 * Parses a semicolon-separated list of key:value pairs into a map of trimmed strings. Null input
 * yields an empty map.
 */
package com.huawei.fastapp.api.component;

import java.util.HashMap;

public class GetCardParams {

    public static HashMap<String, String> parseCardParams(Object cardParams) {
        HashMap<String, String> ret = new HashMap<>();
        if (cardParams == null) {
            return ret;
        }
        String[] params = cardParams.toString().trim().split(";");
        for (String param : params) {
            // The limit of 2 keeps any later colons in the value. For example, " a: 1 ; b:x:y; c "
            // gives a=1 and b=x:y, and c is dropped because it has no colon. A repeated key keeps
            // its last value.
            String[] keyValue = param.trim().split(":", 2);
            if (keyValue.length >= 2) {
                String key = keyValue[0];
                String value = keyValue[1];
                if (key == null) {
                    key = "";
                }
                if (value == null) {
                    value = "";
                }
                ret.put(key.trim(), value.trim());
            }
        }
        return ret;
    }
}
