package com.huawei.quickapp.framework.common;

import java.util.Map;

/**
 * QAResponse
 */
public class QAResponse {
    /**
     * statusCode
     */
    public String statusCode;

    /**
     * originalData
     */
    public byte[] originalData;

    /**
     * errorCode
     */
    public String errorCode;

    /**
     * errorMsg
     */
    public String errorMsg;

    /**
     * extendParams
     */
    public Map<String, Object> extendParams;
}
