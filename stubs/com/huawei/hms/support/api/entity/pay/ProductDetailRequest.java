// Stand-in for HMS Core's ProductDetailRequest (old payment API): which products to describe.
package com.huawei.hms.support.api.entity.pay;

public class ProductDetailRequest {
    public String applicationID;
    public String merchantId;
    public String productNos;
    public String requestId;
}
