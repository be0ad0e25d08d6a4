// Stand-in for the HMS network kit's IHttpClientBuilder: the settings of a HttpClient being
// made (timeouts in milliseconds).
package com.huawei.hms.network.httpclient.internal;

import com.huawei.hms.network.httpclient.HttpClient;

import java.net.Proxy;

public interface IHttpClientBuilder {
    IHttpClientBuilder connectTimeout(int millis);

    IHttpClientBuilder readTimeout(int millis);

    IHttpClientBuilder writeTimeout(int millis);

    IHttpClientBuilder proxy(Proxy proxy);

    HttpClient build();
}
