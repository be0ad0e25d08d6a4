package com.huawei.hmf.orb.exception;

/**
 * A remote module that could not be connected, with the reason in the message.
 */
public class ConnectRemoteException extends Exception {
    /**
     * Why the connection failed.
     */
    public enum ErrorCode {
        NotFoundService,
        NotFoundRepository
    }

    public ConnectRemoteException(ErrorCode errorCode, String message) {
        super(errorCode + ": " + message);
    }
}
