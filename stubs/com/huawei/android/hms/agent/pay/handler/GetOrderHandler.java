// Stand-in for the HMS agent's GetOrderHandler: told the state of an order, with a return code (0 success).
package com.huawei.android.hms.agent.pay.handler;

import com.huawei.hms.support.api.pay.OrderResult;

public interface GetOrderHandler {
    void onResult(int rtnCode, OrderResult result);
}
