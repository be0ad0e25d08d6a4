// Stand-in for HMS Core's OrderRequest (old payment API): which order to look up.
package com.huawei.hms.support.api.entity.pay;

public class OrderRequest {
    public String requestId;
    public String time;
    public String keyType;
    public String merchantId;
    public String sign;
}
