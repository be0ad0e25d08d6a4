// Stand-in for the FAQ/feedback SDK's FaqWebServiceException: a request the feedback service
// answered with an error code (401: the access token was refused).
package com.huawei.phoneservice.faq.base.network;

public class FaqWebServiceException extends Exception {
    private static final long serialVersionUID = 1L;

    public final int errorCode;

    public FaqWebServiceException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
