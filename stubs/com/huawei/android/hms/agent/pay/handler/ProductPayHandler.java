// Stand-in for the HMS agent's ProductPayHandler: told how a product payment ended, with a return code (0 success).
package com.huawei.android.hms.agent.pay.handler;

import com.huawei.hms.support.api.pay.ProductPayResultInfo;

public interface ProductPayHandler {
    void onResult(int rtnCode, ProductPayResultInfo result);
}
