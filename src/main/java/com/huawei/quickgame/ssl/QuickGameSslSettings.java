/*
 * Switches an HttpsURLConnection to the shared FastSSLSocketFactory built through
 * getInstanceForDisableCertificatePinner, and to the library's browser-compatible hostname
 * verifier, using a context stored beforehand by setContext.
 */
package com.huawei.quickgame.ssl;

import android.content.Context;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.secure.android.common.ssl.SecureSSLSocketFactory;

import javax.net.ssl.HttpsURLConnection;

public class QuickGameSslSettings {
    /**
     * Must be set before the first setupSsl call, since the shared factory is built once with
     * whatever value this holds at that moment.
     */
    private static Context context;

    /**
     * 设置https安全工厂，替换默认的https工厂
     */
    public static void setupSsl(HttpsURLConnection connection) {
        try {
            connection.setSSLSocketFactory(FastSSLSocketFactory.getInstanceForDisableCertificatePinner(context));
            connection.setHostnameVerifier(SecureSSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
        } catch (Exception e) {
            // Failures are logged and not rethrown, so the connection keeps whatever factory and
            // verifier it had when the exception occurred.
            FastLogUtils.e("QuickGameSDKSSLSettings", "init http connection ssl socket failed.", e);
        }
    }

    public static void setContext(Context context) {
        QuickGameSslSettings.context = context;
    }
}
