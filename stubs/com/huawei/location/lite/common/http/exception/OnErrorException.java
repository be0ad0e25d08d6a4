// Stand-in for the HMS location lite SDK's OnErrorException: a request that could not be made, with its error code.
package com.huawei.location.lite.common.http.exception;

public class OnErrorException extends Exception {
    private static final long serialVersionUID = 1L;

    public final ErrorCode errorCode;

    public OnErrorException(ErrorCode errorCode) {
        super(String.valueOf(errorCode));
        this.errorCode = errorCode;
    }
}
