// Stand-in for HMS Core's OrderResult (old payment API): the state of an order.
package com.huawei.hms.support.api.pay;

import com.huawei.hms.support.api.client.Status;

public class OrderResult {
    /**
     * Never assigned, so each order getter returns null, unlike HMS Core, which fills them from
     * the order.
     */
    private String orderID;
    private String orderStatus;
    private String orderTime;
    private String tradeTime;
    private String requestId;
    private String returnDesc;
    private String sign;

    private final Status status;

    public OrderResult(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }

    public int getReturnCode() {
        return status.getStatusCode();
    }

    public String getErrMsg() {
        return status.getStatusMessage();
    }

    public String getOrderID() {
        return orderID;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getReturnDesc() {
        return returnDesc;
    }

    public String getSign() {
        return sign;
    }
}
