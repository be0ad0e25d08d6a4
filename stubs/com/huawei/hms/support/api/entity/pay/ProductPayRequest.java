// Stand-in for HMS Core's ProductPayRequest (old payment API): the fields of a payment for a product of the catalogue.
package com.huawei.hms.support.api.entity.pay;

public class ProductPayRequest {
    public String productNo;
    public String applicationID;
    public String requestId;
    public String merchantId;
    public Integer sdkChannel;
    public String url;
    public String urlVer;
    public String sign;
    public String merchantName;
    public String serviceCatalog;
    public String extReserved;
}
