package com.huawei.quickapp.framework.common;

/**
 * QARequestListener
 */
public interface QARequestListener {
    /**
     * onSuccess
     *
     * @param statusCode statusCode
     * @param rawData rawData
     * @param response response
     */
    void onSuccess(int statusCode, Object rawData, QAResponse response);

    /**
     * onError
     *
     * @param errorCode errorCode
     * @param errorData errorData
     * @param response response
     */
    void onError(int errorCode, Object errorData, QAResponse response);
}
