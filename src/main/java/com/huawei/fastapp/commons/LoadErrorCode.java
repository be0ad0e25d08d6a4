package com.huawei.fastapp.commons;

/**
 * Load error codes.
 */
@Deprecated
public interface LoadErrorCode {
    int SUCCESS = 0;
    /**
     * Codes are sparse, not sequential, so compare against these constants and never against
     * ranges.
     */
    int USER_CANCEL_ERROR = 7;
    int USER_DISAGREE_AGREEMENT = 13;
    int REPEAT_REQUEST = 10008; // repeat load
}
