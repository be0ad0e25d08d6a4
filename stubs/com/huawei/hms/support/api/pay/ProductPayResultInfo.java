// Stand-in for HMS Core's ProductPayResultInfo (old payment API): how a product payment page ended, a return
// code (0 paid) with the order's details.
package com.huawei.hms.support.api.pay;

/**
 * Only return code and message are set here; order fields stay null and microsAmount 0, unlike a
 * paid HMS Core result.
 */
public class ProductPayResultInfo {
    private String orderID;
    private String productNo;
    private long microsAmount;
    private String currency;
    private String country;
    private String time;
    private String merchantId;
    private String requestId;
    private String sign;

    private final int returnCode;
    private final String errMsg;

    public ProductPayResultInfo(int returnCode, String errMsg) {
        this.returnCode = returnCode;
        this.errMsg = errMsg;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getOrderID() {
        return orderID;
    }

    public String getProductNo() {
        return productNo;
    }

    public long getMicrosAmount() {
        return microsAmount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCountry() {
        return country;
    }

    public String getTime() {
        return time;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getSign() {
        return sign;
    }
}
