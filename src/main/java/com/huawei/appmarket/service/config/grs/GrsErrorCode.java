/*
 * Integer error codes for GRS address problems: a null address, an invalid address and a failed
 * address query.
 */
package com.huawei.appmarket.service.config.grs;

public class GrsErrorCode {
    /**
     * GRS地址异常
     */
    public static final int GRS_URL_NULL = 1001;
    public static final int GRS_URL_INVALID = 1002;

    /**
     * GRS地址查询异常
     */
    public static final int GRS_QUERY_FAIL = 705;
}
