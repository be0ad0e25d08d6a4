package com.tortetia.litegames;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ErrorResponseBuilder {
    /**
     * build json format error data.
     *
     * @param callStatus : call status.
     * @param errorMsg   : message.
     * @return : json string.
     */
    public static String buildErrorJson(int callStatus, String errorMsg) {
        JSONObject paramValue = new JSONObject();
        try {
            JSONArray errs = new JSONArray();
            JSONObject err = new JSONObject();
            err.put("errorCode", callStatus);
            err.put("errorDesc", errorMsg);
            errs.put(err);
            paramValue.put("errors", errs);
        } catch (JSONException e) {
            // ignore error.
        }
        return paramValue.toString();
    }
}
