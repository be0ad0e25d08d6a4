/*
 * Read-only view of a server reply: success, return code, JSON body and error text.
 */
package com.tortetia.litegames;

import org.json.JSONObject;

public interface ServerResponse {
    boolean isSuccess();

    int getRtnCode();

    JSONObject toJsonObject();

    String getErrorDesc();

    public static enum ResponseSource {
        FROM_CACHE,
        FROM_SERVER
    }
}
