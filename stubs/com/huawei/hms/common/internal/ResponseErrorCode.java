// Stand-in for HMS Core's ResponseErrorCode: the error code (0 is success) and reason that came
// back with a kit call's response.
package com.huawei.hms.common.internal;

public class ResponseErrorCode {
    private final int errorCode;
    private final String errorReason;

    public ResponseErrorCode(int errorCode, String errorReason) {
        this.errorCode = errorCode;
        this.errorReason = errorReason;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorReason() {
        return errorReason;
    }
}
