/*
 * Lazily builds one shared OkHttpClient and returns it on every later call. getClient synchronizes
 * on LOCK around both the null check and the build, so concurrent first callers still receive the
 * same instance.
 */
package com.huawei.quickapp.framework.adapter;

import com.huawei.fastapp.commons.ssl.FastSDKSSLSettings;

import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.internal.Util;

public class OkHttpClientUtils {
    private static OkHttpClient client;
    private final static Object LOCK = new Object();

    public static OkHttpClient getClient() {
        synchronized (LOCK) {
            if (client == null) {
                // Keeps at most 10 idle connections, each evicted after 5 idle seconds.
                ConnectionPool connectionPool = new ConnectionPool(10, 5, TimeUnit.SECONDS);
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                FastSDKSSLSettings.initSSLSocketDisableCertificatePinner(builder);
                client = builder.connectionPool(connectionPool)
                        .protocols(Util.immutableListOf(Protocol.HTTP_2, Protocol.HTTP_1_1))
                        .build();
            }
            return client;
        }
    }
}
