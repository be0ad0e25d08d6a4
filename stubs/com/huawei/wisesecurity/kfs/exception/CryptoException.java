// Stand-in for the security kit's (KFS) CryptoException: a cryptographic operation failed.
package com.huawei.wisesecurity.kfs.exception;

public class CryptoException extends KfsException {
    private static final long serialVersionUID = 1L;

    public CryptoException(String message) {
        super(message);
    }
}
