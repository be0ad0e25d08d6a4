// Stand-in for the HMS location lite SDK's OnFailureException: a request whose response failed, with its error code.
package com.huawei.location.lite.common.http.exception;

public class OnFailureException extends Exception {
    private static final long serialVersionUID = 1L;

    public final ErrorCode errorCode;

    public OnFailureException(ErrorCode errorCode) {
        super(String.valueOf(errorCode));
        this.errorCode = errorCode;
    }
}
