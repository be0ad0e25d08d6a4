/*
 * Sends HTTP POST form requests through one OkHttp client shared by every instance. The
 * constructor gets that client from OkHttpClientFactory, which builds it on first use with
 * 10-second timeouts, the DNSIpv6Proxy resolver and, if setup succeeds, a secure SSL socket
 * factory with strict hostname checks. postForm turns each map entry into a form field, replaces
 * the User-Agent header with a string cached by UserAgentHolder, and runs the call synchronously.
 * The caller owns the returned Response and must close it.
 */
package com.huawei.fastsdk.quickcard.network;

import android.content.Context;
import android.os.Build;
import android.os.SystemProperties;

import androidx.annotation.NonNull;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.secure.android.common.ssl.SecureSSLSocketFactory;
import com.huawei.secure.android.common.ssl.SecureX509SingleInstance;
import com.huawei.secure.android.common.ssl.hostname.StrictHostnameVerifier;
import com.huawei.fastapp.network.DNSIpv6Proxy;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Posts form data to the quick store server.
 */
public class QuickStoreServer {
    private OkHttpClient httpClient;

    public QuickStoreServer(Context context) {
        // Only the first build uses the given context; every later instance gets the same client
        // from the factory's static field.
        this.httpClient = new OkHttpClientFactory().getClient(context);
    }

    private static String userAgent() {
        return UserAgentHolder.getUserAgent();
    }

    /**
     * Send post form data request
     *
     * @param url    current url
     * @param params post data
     * @return http response
     * @throws IOException IO exception
     */
    public Response postForm(@NonNull String url, @NonNull Map<String, String> params) throws IOException {
        FormBody.Builder bodyBuilder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // addEncoded keeps percent-escapes already present in keys and values instead of
            // encoding them again.
            bodyBuilder.addEncoded(entry.getKey(), entry.getValue());
        }
        Request request = new Request.Builder()
                .url(url)
                .removeHeader("User-Agent")
                .addHeader("User-Agent", userAgent())
                .post(bodyBuilder.build())
                .build();
        // execute blocks the calling thread until a response arrives or a timeout or IO failure
        // throws.
        return httpClient.newCall(request).execute();
    }

    private static class UserAgentHolder {
        /**
         * Stays null until the first getUserAgent call, then holds the string for the rest of the
         * process.
         */
        private static volatile String userAgentCache;

        private static String getBrand() {
            // Falls back to "other" when the brand property is unset.
            return SystemProperties.get("ro.product.brand", "other");
        }

        static String getUserAgent() {
            // Concurrent first calls may each build the string, but they build equal values, so
            // whichever write lands is correct.
            if (userAgentCache == null) {
                userAgentCache = "QuickCard||13.4.1.300||"
                        + getBrand() + "||" + Build.MODEL;
            }
            return userAgentCache;
        }
    }

    static class OkHttpClientFactory {
        private static volatile OkHttpClient instance;

        /**
         * The write, read and connect timeouts are all 10 seconds. Host lookups go through
         * DNSIpv6Proxy.
         */
        private OkHttpClient.Builder createBuilder() {
            return new OkHttpClient.Builder()
                    .writeTimeout(10000L, TimeUnit.MILLISECONDS)
                    .readTimeout(10000L, TimeUnit.MILLISECONDS)
                    .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                    .dns(new DNSIpv6Proxy());
        }

        private void applySsl(Context context, OkHttpClient.Builder builder) {
            try {
                builder.sslSocketFactory(SecureSSLSocketFactory.getInstance(context),
                        SecureX509SingleInstance.getInstance(context))
                        .hostnameVerifier(new StrictHostnameVerifier());
            } catch (Exception ex) {
                // If SSL setup fails, the builder keeps OkHttp's default socket factory and
                // verifier, and the client is still built.
                FastLogUtils.e("StoreOkHttpClient", "init ok http ssl socket failed.", ex);
            }
        }

        private OkHttpClient getClient(Context context) {
            // Built only on the first call; later calls return the same client even when passed a
            // different Context.
            if (instance == null) {
                OkHttpClient.Builder builder = createBuilder();
                // The application context is used because the client outlives any single Activity.
                applySsl(context.getApplicationContext(), builder);
                instance = builder.build();
            }
            return instance;
        }
    }
}
