package com.huawei.hmf.orb.exception;

/**
 * A failed remote module call, with its error code in the message.
 */
public class GeneralException extends Exception {
    public GeneralException(int errorCode) {
        super("error code " + errorCode);
    }

    public GeneralException(int errorCode, Throwable cause) {
        super("error code " + errorCode, cause);
    }
}
