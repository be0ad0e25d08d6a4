// Stand-in for the device framework's NoExtAPIException: the ROM lacks an extension API.
package com.huawei.android.util;

public class NoExtAPIException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public NoExtAPIException(String message) {
        super(message);
    }
}
