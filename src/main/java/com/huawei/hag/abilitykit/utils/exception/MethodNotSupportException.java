package com.huawei.hag.abilitykit.utils.exception;

/**
 * Thrown by a card view method that the shown card's kind does not support.
 */
public class MethodNotSupportException extends Exception {
    private static final long serialVersionUID = 1L;

    public MethodNotSupportException() {
        super("method not supported");
    }
}
