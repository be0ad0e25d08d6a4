// Stand-in for HMS Core's PayResultInfo (old payment API): how a payment page ended, a return
// code (0 paid) with the order's details (absent for a payment that was not made).
package com.huawei.hms.support.api.pay;

/**
 * Only the return code and message are set here; each order field stays null, unlike HMS Core,
 * where a paid result carries them.
 */
public class PayResultInfo {
    private String orderID;
    private String amount;
    private String currency;
    private String country;
    private String time;
    private String userName;
    private String requestId;
    private String withholdID;
    private String sign;
    private String newSign;
    private String signatureAlgorithm;

    private final int returnCode;
    private final String errMsg;

    public PayResultInfo(int returnCode, String errMsg) {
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

    public String getAmount() {
        return amount;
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

    public String getUserName() {
        return userName;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getWithholdID() {
        return withholdID;
    }

    public String getSign() {
        return sign;
    }

    public String getNewSign() {
        return newSign;
    }

    public String getSignatureAlgorithm() {
        return signatureAlgorithm;
    }
}
