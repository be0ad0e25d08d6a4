package com.huawei.quickapp.framework.common;

import java.util.Map;

/**
 * QARequest
 */
public class QARequest {
    public static final int DEFAULT_TIMEOUT_MS = 15000;

    /**
     * Request target.
     */
    public String url;

    public String method;

    public Map<String, String> paramMap;

    public String body;

    /**
     * Starts at 15000 ms unless a caller assigns another value.
     */
    public int timeoutMs = DEFAULT_TIMEOUT_MS;
}
