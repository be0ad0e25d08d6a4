// Stand-in for the HMS agent's GetProductDetailsHandler: told the products asked about, with a return code (0 success).
package com.huawei.android.hms.agent.pay.handler;

import com.huawei.hms.support.api.pay.ProductDetailResult;

public interface GetProductDetailsHandler {
    void onResult(int rtnCode, ProductDetailResult result);
}
