// Stand-in for HMS Core's ProductDetail (old payment API): none is ever listed here (see Pay).
package com.huawei.hms.support.api.entity.pay;

public interface ProductDetail {
    String getCountry();

    String getCurrency();

    long getMicrosPrice();

    String getPrice();

    String getProductDesc();

    String getProductName();

    String getProductNo();
}
