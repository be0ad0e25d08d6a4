/*
 * Checked exception for JSON encoding errors, for example a value of an unsupported type.
 */
package com.huawei.flexiblelayout.json.codec;

public class JsonException extends Exception {

    public JsonException(String message, Throwable e) {
        super(message, e);
    }

    public JsonException(String message) {
        super(message);
    }

    public JsonException(Throwable e) {
        super(e);
    }
}
