package com.huawei.fastapp.app.download.bean;

/**
 * ErrorCode
 */
public interface ErrorCode {
    /**
     * no-error
     */
    public static final int NO_ERROR = 0;

    /**
     * network error
     */
    public static final int NETWORK_ERROR = 1;

    /**
     * file operation error
     */
    public static final int FILE_ERROR = 2;

    /**
     * check error
     */
    public static final int CHECK_ERROR = 3;

    /**
     * cancelled
     */
    public static final int CANCELLED = 4;
}
