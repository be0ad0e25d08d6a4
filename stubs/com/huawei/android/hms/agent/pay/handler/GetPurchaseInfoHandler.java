// Stand-in for the HMS agent's GetPurchaseInfoHandler: told the purchases made, with a return code (0 success).
package com.huawei.android.hms.agent.pay.handler;

import com.huawei.hms.support.api.pay.PurchaseInfoResult;

public interface GetPurchaseInfoHandler {
    void onResult(int rtnCode, PurchaseInfoResult result);
}
