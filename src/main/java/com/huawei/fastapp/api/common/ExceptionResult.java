/*
 * Holds an error code and message and converts them to a Map or to a fastjson JSONObject, each
 * with __EXCEPTION__ set to true plus code and message. The setters change the fields in place, so
 * each conversion reads the current values.
 */
package com.huawei.fastapp.api.common;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class ExceptionResult {
    private String message;
    private int code;

    public ExceptionResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public Map<String, Object> toMap() {
        // With the default 0.75 load factor, capacity 3 becomes a table of 4 with threshold 3, so
        // the three puts never resize it.
        Map<String, Object> jsonMap = new HashMap<>(3);
        jsonMap.put("__EXCEPTION__", true);
        jsonMap.put("code", code);
        jsonMap.put("message", message);
        return jsonMap;
    }

    public JSONObject toJsonObject() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("__EXCEPTION__", true);
        jsonObject.put("code", code);
        jsonObject.put("message", message);
        return jsonObject;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getCode() {
        return code;
    }
}
