/*
 * Hands SSL setup of an HTTPS connection to the shared SDK helper, which does all socket
 * configuration itself.
 */
package com.huawei.fastapp.app.utils;

import com.huawei.fastapp.commons.ssl.FastSDKSSLSettings;

import javax.net.ssl.HttpsURLConnection;

public class FastAppSSLSettings {
    private static final String TAG = "FastAppSSLSettings";

    public static void applySettings(HttpsURLConnection connection) {
        FastSDKSSLSettings.initSSLSocket(connection);
    }
}
