/*
 * An exception with an error code and a response code; the response code is 0 when a constructor
 * omits it. getMessage adds both codes to the base message, and toString returns getMessage, so
 * the class name is left out.
 */
package com.huawei.page.exception;

import androidx.annotation.NonNull;

public class FLPageException extends Exception {
    private final int errorCode;

    private final int responseCode;

    @Override
    @NonNull
    public String getMessage() {
        // With message "x", code 5 and response 0 this gives "x | error: 5, response: 0."; a null
        // message prints as "null".
        return super.getMessage() + " | error: " + errorCode + ", response: " + responseCode
                + ".";
    }

    public FLPageException(int errorCode, int responseCode, String msg) {
        this(errorCode, responseCode, msg, null);
    }

    public FLPageException(int errorCode, int responseCode, String msg, Throwable thr) {
        super(msg, thr);
        this.errorCode = errorCode;
        this.responseCode = responseCode;
    }


    public FLPageException(int errorCode, String msg) {
        this(errorCode, 0, msg, null);
    }

    public FLPageException(int errorCode, String msg, Throwable thr) {
        this(errorCode, 0, msg, thr);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getResponseCode() {
        return responseCode;
    }

    @Override
    public String toString() {
        return getMessage();
    }
}
