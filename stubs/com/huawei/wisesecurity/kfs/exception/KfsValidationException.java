// Stand-in for the security kit's (KFS) KfsValidationException: a value broke a field constraint.
package com.huawei.wisesecurity.kfs.exception;

public class KfsValidationException extends KfsException {
    private static final long serialVersionUID = 1L;

    public KfsValidationException(String message) {
        super(message);
    }
}
