package com.tortetia.litegames;

/**
 * Outcome of a module call for its JS callback: a code (0 for success) and the result to hand on.
 */
public class CallbackResult {
    private final int code;

    private final Object result;

    public CallbackResult(int code, Object result) {
        this.code = code;
        this.result = result;
    }

    public int getCode() {
        return code;
    }

    public Object getResult() {
        return result;
    }
}
