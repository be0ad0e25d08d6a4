package com.cocos.loopj.android.http;

import java.net.URI;

/**
 * A request as the connection code reads it: method, URI, headers, body and timeouts.
 */
public interface HttpUriRequest {
    /**
     * Dest: 获取连接超时时间
     */
    int getConnectionTimeout();

    /**
     * Dest: 移除指定header
     */
    void removeHeader(Header header);

    /**
     * Dest: 为请求设置某个header
     */
    void addHeader(String headerKey, String headerValue);

    /**
     * Dest: 获取请求的超时时间
     */
    int getSocketTimeout();

    /**
     * Dest: 获取请求的实体
     */
    HttpEntity getEntity();

    /**
     * 获取请求的url
     */
    URI getURI();

    /**
     * The name match ignores case.
     */
    boolean containsHeader(String key);

    /**
     * Dest: 获取请求方法
     */
    String getMethod();

    /**
     * Dest: 获取指定header filed
     */
    Header getFirstHeader(String key);

    Header[] getAllHeaders();

    /**
     * Dest: 为请求设置某个header
     */
    void setHeader(String key, String value);

    void addHeader(Header header);
}
