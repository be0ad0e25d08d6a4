// Stand-in for the security kit's (KFS) KfsException: the base of its checked errors.
package com.huawei.wisesecurity.kfs.exception;

public class KfsException extends Exception {
    private static final long serialVersionUID = 1L;

    public KfsException(String message) {
        super(message);
    }
}
