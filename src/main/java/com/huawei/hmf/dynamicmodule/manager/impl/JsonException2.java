package com.huawei.hmf.dynamicmodule.manager.impl;

/**
 * Should throws this exception, when parse json string or javabean failed.
 */
public class JsonException2 extends Exception {
    public JsonException2(String message) {
        super(message);
    }

    public JsonException2(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * JsonUtil uses this to wrap JSONException and IllegalAccessException, so callers catch a
     * single type.
     */
    public JsonException2(Throwable cause) {
        super(cause);
    }

}
