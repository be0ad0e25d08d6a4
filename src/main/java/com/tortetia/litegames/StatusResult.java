/*
 * Immutable pair of an integer status code and a message, both set only by the constructor.
 */
package com.tortetia.litegames;

public class StatusResult {

    private String message;

    private int code;

    public StatusResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return this.message;
    }

    public int getCode() {
        return this.code;
    }
}
