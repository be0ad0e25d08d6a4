/*
 * Lazily builds and caches three process-wide OkHttp clients. The base client gets a connection
 * pool, the DNSIpv6Proxy resolver and, when the application context is available, a disk cache.
 * The two public clients are derived from it with newBuilder, which in OkHttp shares the base's
 * pool and cache. Each applies a different SSL setup from FastSDKSSLSettings. All getters use
 * double-checked locking on volatile statics under the same class lock.
 */
package com.huawei.fastapp.network;

import android.content.Context;

import com.huawei.fastapp.commons.ssl.FastSDKSSLSettings;
import com.huawei.fastapp.core.RuntimeHolder;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

public class BaseOKHttpClient {

    // 30 idle connections.
    private static final int MAX_IDLE_CONNECTIONS = 30;

    // 60s
    private static final int KEEP_ALIVE_SECONDS = 60;

    private static final String CACHE_DIR_NAME = "okhttp";

    // 8M
    private static final int CACHE_SIZE_BYTES = 8 << 20;

    private static final BaseOKHttpClient INSTANCE = new BaseOKHttpClient();

    /**
     * volatile is what makes double-checked locking publish a fully built client to threads that
     * skip the synchronized block.
     */
    private static volatile OkHttpClient baseClient;

    private static volatile OkHttpClient sslClient;

    private static volatile OkHttpClient altSslClient;

    public static BaseOKHttpClient getInstance() {
        return INSTANCE;
    }

    private OkHttpClient getBaseClient() {
        if (baseClient == null) {
            synchronized (BaseOKHttpClient.class) {
                if (baseClient == null) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder().connectionPool(
                            new ConnectionPool(MAX_IDLE_CONNECTIONS, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS))
                            .dns(new DNSIpv6Proxy());
                    Context context = RuntimeHolder.getInstance().getApplication();
                    // If the application is not yet set, the client is built without a cache and
                    // stays that way, because the instance is cached for the process.
                    if (context != null) {
                        File cache = new File(context.getCacheDir(), CACHE_DIR_NAME);
                        builder.cache(new Cache(cache, CACHE_SIZE_BYTES));
                    }
                    baseClient = builder.build();
                }
            }
        }
        return baseClient;
    }

    /**
     * get the base client with the default ssl settings applied.
     * @return ssl client
     */
    public OkHttpClient getSslClient() {
        if (sslClient == null) {
            synchronized (BaseOKHttpClient.class) {
                if (sslClient == null) {
                    // Called while already holding the class lock. This works because Java
                    // monitors are reentrant, and getBaseClient takes the same lock.
                    OkHttpClient.Builder builder = getBaseClient().newBuilder();
                    FastSDKSSLSettings.initSSLSocket(builder);
                    sslClient = builder.build();
                }
            }
        }
        return sslClient;
    }

    /**
     * get the base client with the alternative ssl settings applied.
     * @return ssl client
     */
    public OkHttpClient getAltSslClient() {
        if (altSslClient == null) {
            synchronized (BaseOKHttpClient.class) {
                if (altSslClient == null) {
                    OkHttpClient.Builder builder = getBaseClient().newBuilder();
                    // Uses the alternative FastSDKSSLSettings setup and caches the result
                    // separately, so both SSL variants can coexist on top of one base client.
                    FastSDKSSLSettings.initSSLSocketDisableCertificatePinner(builder);
                    altSslClient = builder.build();
                }
            }
        }
        return altSslClient;
    }
}
