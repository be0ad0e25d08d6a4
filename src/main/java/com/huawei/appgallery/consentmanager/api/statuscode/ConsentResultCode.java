/*
 * Defines integer result codes: OK is 1, ERROR is -1 and UNSUPPORT is 2, plus a marker annotation.
 */
package com.huawei.appgallery.consentmanager.api.statuscode;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Result code definition
 */
public interface ConsentResultCode {
    /**
     * Normal
     */
    int OK = 1;

    /**
     * Error
     */
    int ERROR = -1;

    /**
     * Unsupported
     */
    int UNSUPPORT = 2;

    /**
     * Source retention drops this annotation from compiled classes.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface ResultCode {

    }
}
