package com.huawei.fastapp.api.service.hmspay;

/**
 * Authentication callback
 */
public interface AuthHandler {
    /**
     * Authorization succeeded.
     */
    void onAuth();

    /**
     * Authorization failure
     *
     * @param code authorization failure error code
     * code 1002, The authorization failed.
     */
    void onFail(int code);
}
