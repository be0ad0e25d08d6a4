package com.huawei.fastapp.api.view.webview;

/**
 * This enumeration class gives a description of the error type intercepted by the interface callback.
 */

public enum  WebViewErrorType {

    /**
     * The interface callback gives the described error type.
     */
    GENERAL_ERROR(0), HTTP_ERROR(1), CERTIFICATE_ERROR(2);

    /**
     * Numeric value of each type: 0, 1 and 2 in declaration order.
     */
    int code;

    WebViewErrorType(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }
}
