// Stand-in for the security kit's (KFS) CodecException: encoding or decoding failed.
package com.huawei.wisesecurity.kfs.exception;

public class CodecException extends KfsException {
    private static final long serialVersionUID = 1L;

    public CodecException(String message) {
        super(message);
    }
}
