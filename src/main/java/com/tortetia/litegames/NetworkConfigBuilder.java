package com.tortetia.litegames;

import com.huawei.location.lite.common.report.ReportBuilder;

import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 网络配置项
 */
public class NetworkConfigBuilder {
    int connectTimeout;
    int readTimeout;
    int writeTimeout;

    int maxRetries;
    boolean followRedirects;
    ReportBuilder reportBuilder;
    Proxy proxy;

    X509TrustManager trustManager;
    SSLSocketFactory sslSocketFactory;
    HostnameVerifier hostnameVerifier;

    /**
     * Each flag is only stored by its setter, and each setter returns this so calls can be
     * chained.
     */
    boolean enableRetry;
    boolean enableCache;
    boolean enableReport;

    List<RequestInterceptor> interceptors;
    List<RequestInterceptor> networkInterceptors;

    /**
     * Defaults are 10000 for each timeout, redirects followed, and retry, cache and reporting all
     * on. Both interceptor lists start empty with capacity 4. maxRetries starts at 0, and the
     * proxy, TLS and report builder fields start null.
     */
    public NetworkConfigBuilder() {
        this.connectTimeout = 10000;
        this.readTimeout = 10000;
        this.writeTimeout = 10000;
        this.followRedirects = true;
        this.enableRetry = true;
        this.enableCache = true;
        this.enableReport = true;
        this.interceptors = new ArrayList(4);
        this.networkInterceptors = new ArrayList(4);
    }


    /**
     * set true to enable report
     *
     * @param enable enable flag
     * @return this builder
     */
    public NetworkConfigBuilder setReportEnabled(boolean enable) {
        this.enableReport = enable;
        return this;
    }



    /**
     * set true to enable retry
     *
     * @param enable enable flag
     * @return this builder
     */
    public NetworkConfigBuilder setRetryEnabled(boolean enable) {
        this.enableRetry = enable;
        return this;
    }

    /**
     * set true to enable cache
     *
     * @param enable enable flag
     * @return this builder
     */
    public NetworkConfigBuilder setCacheEnabled(boolean enable) {
        this.enableCache = enable;
        return this;
    }

}
