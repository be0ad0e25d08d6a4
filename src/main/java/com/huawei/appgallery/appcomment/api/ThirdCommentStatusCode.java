/*
 * Int result codes: 0 for error, then the consecutive values 101 through 108 for the other
 * outcomes, so every constant is distinct.
 */
package com.huawei.appgallery.appcomment.api;

/**
 * the status code for return comment result
 *
 */
public interface ThirdCommentStatusCode {
    int RESULT_ERROR = 0;

    int APP_INVALID = 101;

    int RATING_SUCCESS = 102;

    int COMMENT_SUCCESS = 103;

    int HUAWEI_ACCOUNT_LOGIN_STATE_ERROR = 104;

    int RESULT_LIMITED = 105;

    int COMMENT_SWITCH_OFF = 106;

    int COMMENT_IN_CHINA = 107;

    int RATING_CANCELED = 108;
}
