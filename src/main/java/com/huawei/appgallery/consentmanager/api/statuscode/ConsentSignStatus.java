/*
 * Defines integer sign-status codes (disagree 0, agree 1, unknown 2) and a marker annotation.
 */
package com.huawei.appgallery.consentmanager.api.statuscode;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Sign status definition
 */
public interface ConsentSignStatus {
    /**
     * Disagree
     */
    int SIGN_STATUS_DISAGREE = 0;

    /**
     * Agree
     */
    int SIGN_STATUS_AGREE = 1;

    /**
     * Unknown
     */
    int SIGN_STATUS_UNKNOW = 2;

    /**
     * Kept only in source, so it is gone from compiled classes.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface SignStatus {
    }
}
