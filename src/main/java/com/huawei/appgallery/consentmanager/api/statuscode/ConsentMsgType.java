/*
 * Defines integer codes for four marketing message channels, 1 to 4, and a marker annotation,
 * MsgType, kept only in source.
 */
package com.huawei.appgallery.consentmanager.api.statuscode;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * No channel uses the value zero.
 */
public interface ConsentMsgType {
    /**
     * PUSH
     */
    int MARKETING_MSG_TYPE_PUSH = 1;

    /**
     * email
     */
    int MARKETING_MSG_TYPE_EMAIL = 2;

    /**
     * IM
     */
    int MARKETING_MSG_TYPE_IM = 3;

    /**
     * SMS
     */
    int MARKETING_MSG_TYPE_SMS = 4;

    /**
     * Marketing message type
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface MsgType {
    }
}
