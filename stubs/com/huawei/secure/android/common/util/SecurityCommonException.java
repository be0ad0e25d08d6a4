// Stand-in for the security SDK's SecurityCommonException: a checked exception whose message
// is read through Hwdc().
package com.huawei.secure.android.common.util;

public class SecurityCommonException extends Exception {
    private static final long serialVersionUID = 1L;

    public SecurityCommonException(String message) {
        super(message);
    }

    public String Hwdc() {
        return getMessage();
    }
}
