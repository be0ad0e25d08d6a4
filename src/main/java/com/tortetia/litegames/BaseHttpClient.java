/*
 * Abstract base for an HTTP client that also serves as a LocationProvider. The constructor copies
 * timeouts, the retry count, TLS objects, the proxy, feature flags, the report builder and the
 * interceptor lists out of a NetworkConfigBuilder. init then runs the subclass hooks
 * prepareOptions and startup, which read these protected fields. Because construction completes
 * before init can be called, every field is set by the time either hook runs.
 */
package com.tortetia.litegames;

import android.content.Context;

import com.huawei.location.lite.common.report.ReportBuilder;

import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Http客户端基类。
 */
public abstract class BaseHttpClient
        implements LocationProvider {
    /**
     * CPU核数
     */
    protected static final int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * 上下文
     */
    protected Context context;
    /**
     * 连接超时
     */
    protected int connectTimeout;

    /**
     * 读取超时
     */
    protected int readTimeout;

    /**
     * 写超时
     */
    protected int writeTimeout;

    /**
     * 重试次数
     */
    protected int retryCount;

    /**
     * 安全层协议SSl
     */
    protected SSLSocketFactory sslSocketFactory;

    /**
     * 证书信任管理
     */
    protected X509TrustManager trustManager;

    /**
     * 主机名验证
     */
    protected HostnameVerifier hostnameVerifier;

    /**
     * 代理
     */
    protected Proxy proxy;

    /**
     * Gates prepareOptions in init; the constructor fills it from the config's enableCache, the
     * same source as enableCache, while enableCompression and enableLogging come from the config's
     * enableRetry and followRedirects.
     */
    protected boolean enableOptionalFeatures;

    protected boolean enableCache;

    protected boolean enableCompression;

    protected boolean enableLogging;

    /**
     * 上报内容生成器
     */
    protected ReportBuilder reportBuilder;

    /**
     * 拦截器
     */
    protected List<RequestInterceptor> interceptors;

    /**
     * 网络拦截器
     */
    protected List<RequestInterceptor> networkInterceptors;

    public BaseHttpClient(NetworkConfigBuilder config, Context context) {
        this.context = context;
        this.connectTimeout = config.connectTimeout;
        this.readTimeout = config.readTimeout;
        this.writeTimeout = config.writeTimeout;
        this.retryCount = config.maxRetries;
        this.sslSocketFactory = config.sslSocketFactory;
        this.trustManager = config.trustManager;
        this.hostnameVerifier = config.hostnameVerifier;
        this.proxy = config.proxy;
        this.enableOptionalFeatures = config.enableCache;
        this.enableCache = config.enableCache;
        this.enableCompression = config.enableRetry;
        this.enableLogging = config.followRedirects;
        this.reportBuilder = config.reportBuilder;
        this.interceptors = config.interceptors;
        // A null interceptor list from the config becomes an empty list, so subclasses can iterate
        // or add without a null check; networkInterceptors gets no such default and may stay null.
        if (this.interceptors == null) {
            this.interceptors = new ArrayList<>(8);
        }

        this.networkInterceptors = config.networkInterceptors;
    }

    protected abstract void prepareOptions();

    public ReportBuilder getReportBuilder() {
        return this.reportBuilder;
    }

    /**
     * 启动
     */
    protected abstract void startup();

    /**
     * 初始化
     */
    @Override
    public void init() {
        // prepareOptions runs first, and only when enableOptionalFeatures is true; startup always
        // runs after it.
        if (this.enableOptionalFeatures) {
            prepareOptions();
        }

        startup();
    }
}
