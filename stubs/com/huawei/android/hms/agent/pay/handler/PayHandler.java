// Stand-in for the HMS agent's PayHandler: told how a payment ended, with a return code (0 success).
package com.huawei.android.hms.agent.pay.handler;

import com.huawei.hms.support.api.pay.PayResultInfo;

public interface PayHandler {
    void onResult(int rtnCode, PayResultInfo result);
}
