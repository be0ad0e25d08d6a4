package com.huawei.quickgame.quickmodule.api.module.gameservice.constant;

/**
 * Status codes shared by game service calls. Abstract, so it is never instantiated; 0 and 1 are
 * generic, and the 70xx values name specific failure causes.
 */
public abstract class GameStatusCode {
    /**
     * Operation succeeded.
     */
    public static final int SUCCESS = 0;
    /**
     * Operation Failed.
     */
    public static final int ERROR = 1;
    /**
     * Process the error code of general error.
     */
    public static final int RTN_CODE_COMMON_ERROR = 7001;
    /**
     * Indicates that the network is abnormal.
     */
    public static final int RTN_CODE_NET_ERROR = 7002;
    /**
     * Parameter error.
     */
    public static final int RTN_CODE_PARAMS_ERROR = 7005;
    /**
     * user hw id not login
     */
    public static final int RTN_USER_HW_ID_UN_LOGIN = 7013;
}
