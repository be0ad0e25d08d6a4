package com.huawei.fastapp.api.module.ad;

/**
 * ad error code
 *
 */
public interface AdErrorCode {

    /* Detail error code : start */

    /**
     * ad inner error
     */
    int AD_INNER = 0;

    /**
     * ad invalid error
     */
    int AD_INVALID = 1;

    /**
     * ad net error
     */
    int AD_NET = 2;

    /**
     * ad no resource error
     */
    int AD_NO_RESOURCE = 3;

    /**
     * ad requesting error
     */
    int AD_REQUESTING = 4;

    /**
     * ad not support error
     */
    int AD_NOT_SUPPORT = 5;

    /**
     * ad expired error
     */
    int AD_EXPIRED = 6;

    /**
     * ad removed error
     */
    int AD_REMOVED = 7;

    /**
     * ad HMS error
     */
    int AD_HMS_SDK = 8;

    /* Detail error code : end */

    /* Standard error code and msg: start */

    /**
     * standard inner error
     */
    int STANDARD_INNER_ERROR = 1003;

    /**
     * standard inner error msg
     */
    String STANDARD_INNER_ERROR_MSG = "Stringernal error.";

    /**
     * standard invalid method
     */
    int STANDARD_INVALID_METHOD = 1102;

    /**
     * standard invalid method msg
     */
    String STANDARD_INVALID_METHOD_MSG = "Unsupported method.";

    /**
     * standard invalid unit
     */
    int STANDARD_INVALID_UNIT = 1002;

    /**
     * standard invalid unit msg
     */
    String STANDARD_INVALID_UNIT_MSG = "Invalid ad unit.";

    /**
     * standard net
     */
    int STANDARD_NET = 1104;

    /**
     * standard net msg
     */
    String STANDARD_NET_MSG = "Network error.";

    /**
     * standard no resource
     */
    int STANDARD_NO_RESOURCE = 1004;

    /**
     * standard no resource msg
     */
    String STANDARD_NO_RESOURCE_MSG = "No suitable advertising.";

    /**
     * standard param
     */
    int STANDARD_PARAM = 1001;

    /**
     * standard param msg
     */
    String STANDARD_PARAM_MSG = "Parameter error.";

    /**
     * standard server
     */
    int STANDARD_SERVER = 1000;

    /**
     * standard server msg
     */
    String STANDARD_SERVER_MSG = "Backend error.";

    /**
     * standard too often
     */
    int STANDARD_TOO_OFTEN = 1100;

    /**
     * standard too often msg
     */
    String STANDARD_TOO_OFTEN_MSG = "Too frequently invoked.";

    /**
     * standard unknown
     */
    int STANDARD_UNKNOWN = 2000;

    /**
     * standard unknown msg
     */
    String STANDARD_UNKNOWN_MSG = "Unknown error.";

    /* Standard error code and msg: end */
}
