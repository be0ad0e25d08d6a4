package com.huawei.fastapp.api.module.video.bean;

/**
 * The error information
 */
public class ErrorCodeBean {
    /**
     * The error code
     */
    public int code;
    /**
     * The error message
     */
    public String message;

    /**
     * Constructor
     *
     * @param code error code
     * @param message error message
     */
    public ErrorCodeBean(int code, String message) {
        // The code is compared with VideoConstants.ErrorCode values. VideoCompressTask only logs
        // taskInterrupted and passes any other code to onError.
        this.code = code;
        this.message = message;
    }
}
