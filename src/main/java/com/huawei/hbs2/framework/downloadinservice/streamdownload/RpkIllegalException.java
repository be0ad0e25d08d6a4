/*
 * Unchecked exception whose getMessage returns the info string given to its constructor instead of
 * a superclass message.
 */
package com.huawei.hbs2.framework.downloadinservice.streamdownload;

/**
 * RpkIllegalException
 */
public class RpkIllegalException extends RuntimeException {
    private String errInfo;

    RpkIllegalException(String info) {
        this.errInfo = info;
    }
    @Override
    public String getMessage() {
        return errInfo;
    }
}
