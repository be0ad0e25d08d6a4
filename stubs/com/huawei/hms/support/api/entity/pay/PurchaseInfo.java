// Stand-in for HMS Core's PurchaseInfo (old payment API): none is ever listed here (see Pay).
package com.huawei.hms.support.api.entity.pay;

public interface PurchaseInfo {
    String getAppId();

    String getMerchantId();

    String getProductId();

    String getRequestId();

    String getTradeTime();
}
