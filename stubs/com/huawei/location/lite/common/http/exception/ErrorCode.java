// Stand-in for the HMS location lite SDK's HTTP error: a numeric code and its text.
package com.huawei.location.lite.common.http.exception;

public class ErrorCode {
    public final int code;

    public final String message;

    public ErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return code + ":" + message;
    }
}
