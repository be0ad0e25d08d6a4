/*
 * Pairs a numeric error code with its message. Both are fixed by the constructor and can be
 * changed later through the setters.
 */
package com.huawei.fastapp.api.module.bluetooth.bluetoothmodel;

/**
 * ErrorInfo
 */
public class ErrorInfo {
    private String message;

    private int code; // error code

    /**
     * Constructor
     *
     * @param code  code
     * @param message  message
     */
    public ErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
