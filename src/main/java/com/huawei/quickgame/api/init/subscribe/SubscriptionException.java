package com.huawei.quickgame.api.init.subscribe;

/**
 * Failure of a push-message subscription call, carrying the native error code that the
 * subscription module maps into its own codes.
 */
public class SubscriptionException extends Exception {
    private static final long serialVersionUID = 1L;

    private final int code;

    public SubscriptionException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
