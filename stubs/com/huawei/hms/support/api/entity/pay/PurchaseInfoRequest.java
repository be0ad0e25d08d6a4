// Stand-in for HMS Core's PurchaseInfoRequest (old payment API): which purchases to list.
package com.huawei.hms.support.api.entity.pay;

public class PurchaseInfoRequest {
    public String appId;
    public String merchantId;
    public String priceType;
    public String productId;
    public Long pageNo;
    public Long ts;
    public String keyType;
    public String sign;
}
