// Stand-in for the HMS location lite SDK's ErrorCodeUtils: makes the error of an HTTP failure code
// (10300: the response could not be read, 10307: no response came back, 10309: the request could
// not be built).
package com.huawei.location.lite.common.http.exception;

public final class ErrorCodeUtils {
    private ErrorCodeUtils() {
    }

    public static ErrorCode createError(int code) {
        String message;
        switch (code) {
            case 10300:
                message = "response could not be read";
                break;
            case 10307:
                message = "no response";
                break;
            case 10309:
                message = "request could not be built";
                break;
            default:
                message = "http error";
                break;
        }
        return new ErrorCode(code, message);
    }
}
