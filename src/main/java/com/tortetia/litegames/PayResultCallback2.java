/*
 * Result callback whose result type is the product pay result info.
 */
package com.tortetia.litegames;

import com.huawei.hms.support.api.pay.ProductPayResultInfo;

public interface PayResultCallback2 extends ResultCallback2<ProductPayResultInfo> {

}
