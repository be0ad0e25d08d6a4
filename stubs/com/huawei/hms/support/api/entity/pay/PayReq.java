// Stand-in for HMS Core's PayReq (old payment API): the fields of a payment of an amount.
package com.huawei.hms.support.api.entity.pay;

public class PayReq {
    public String productName;
    public String productDesc;
    public String merchantId;
    public String applicationID;
    public String amount;
    public String requestId;
    public String country;
    public String currency;
    public Integer sdkChannel;
    public String urlVer;
    public String sign;
    public String merchantName;
    public String serviceCatalog;
    public String extReserved;
    public String url;
    public String expireTime;
    public String partnerIDs;
    public Integer validTime;
}
