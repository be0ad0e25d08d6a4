// Stand-in for the security SDK's SSLUtil: a TLS SSLContext for the caller to initialise.
package com.huawei.secure.android.common.ssl;

import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

public final class SSLUtil {
    private SSLUtil() {
    }

    public static SSLContext setSSLContext() throws NoSuchAlgorithmException {
        return SSLContext.getInstance("TLS");
    }
}
