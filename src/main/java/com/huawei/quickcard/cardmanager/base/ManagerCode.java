/*
 * Integer result codes for card manager operations, where zero means success, as storeCard in the
 * app gallery repository also returns, and negative one is a generic failure.
 */
package com.huawei.quickcard.cardmanager.base;

public class ManagerCode {
    public static final int SUCCESS = 0;

    public static final int FAILED = -1;

    /**
     * Codes from one upward each name a distinct failure cause.
     */
    public static final int PARAMS_ERROR = 1;

    public static final int PLATFORM_VER_NOT_SUPPORT = 2;

    public static final int SERVER_PLATFORM_HIGHER = 3;

    public static final int NETWORK_IO = 4;

    public static final int SERVER_DATA_PARSE_ERROR = 5;

    public static final int SERVER_URL_NOT_CONFIG = 6;

    public static final int CARD_CONTENT_PARSE_FAILED = 7;

    public static final int CARD_SIGN_CHECK_FAIL = 8;

    public static final int REQUEST_CARD_FAIL = 9;
}
