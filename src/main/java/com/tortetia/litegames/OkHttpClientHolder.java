/*
 * Lazily builds two shared OkHttp clients, using double-checked locking on the class. getClient
 * creates the base client with a connection pool, a DNSIpv6Proxy resolver and, when an application
 * context exists, a disk cache. getSslClient derives its client from that base through newBuilder
 * and applies SslSettings, so both clients share the base's pool and cache.
 */
package com.tortetia.litegames;

import android.content.Context;

import com.huawei.fastapp.commons.ssl.SslSettings;
import com.huawei.fastapp.core.ApplicationHolder;
import com.huawei.fastapp.network.DNSIpv6Proxy;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

public class OkHttpClientHolder {
    /**
     * volatile so the unsynchronized null check sees a fully built client that was published
     * inside the lock.
     */
    private static volatile OkHttpClient client;
    private static final OkHttpClientHolder instance = new OkHttpClientHolder();
    private static volatile OkHttpClient sslClient;

    public static OkHttpClientHolder getInstance() {
        return instance;
    }

    public OkHttpClient getClient() {
        if (client == null) {
            synchronized (OkHttpClientHolder.class) {
                if (client == null) {
                    // The pool keeps at most 20 idle connections, each evicted after 60 seconds
                    // idle.
                    OkHttpClient.Builder dns = new OkHttpClient.Builder().connectionPool(new ConnectionPool(20, 60L, TimeUnit.SECONDS)).dns(new DNSIpv6Proxy());
                    Context application = ApplicationHolder.getInstance().getApplication();
                    // If the application is not set yet, the client is built without a cache and
                    // stays that way, since it is only built once.
                    if (application != null) {
                        // 5242880 bytes is 5 × 1024 × 1024, a 5 MiB cache in the app cache
                        // directory's okhttp folder.
                        dns.cache(new Cache(new File(application.getCacheDir(), "okhttp"), 5242880L));
                    }
                    client = dns.build();
                }
            }
        }
        return client;
    }

    public OkHttpClient getSslClient() {
        if (sslClient == null) {
            synchronized (OkHttpClientHolder.class) {
                if (sslClient == null) {
                    OkHttpClient.Builder newBuilder = getClient().newBuilder();
                    SslSettings.applyOkHttpSsl(newBuilder);
                    sslClient = newBuilder.build();
                }
            }
        }
        return sslClient;
    }
}
