// Stand-in for HMS Core's ProductFailObject (old payment API): none is ever listed here (see Pay).
package com.huawei.hms.support.api.entity.pay;

public interface ProductFailObject {
    String getCode();

    String getMsg();

    String getProductNo();
}
