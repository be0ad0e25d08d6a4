/*
 * Unchecked exception carrying a message, constructible only from within the bridge package.
 */
package com.huawei.quickapp.framework.bridge;

public class JSRuntimeException extends RuntimeException {
    private static final long serialVersionUID = 8976966491485083041L;

    JSRuntimeException(String msg) {
        super(msg);
    }
}
