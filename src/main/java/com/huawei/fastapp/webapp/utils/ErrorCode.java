package com.huawei.fastapp.webapp.utils;

/**
 * ErrorCode
 */
public interface ErrorCode {
    /**
     * COMMON_ERROR
     */
    int COMMON_ERROR = 200;
    /**
     * PARAMETER_ERROR
     */
    int PARAMETER_ERROR = 202;

}
