// Stand-in for the Alipay SDK's PayTask: pays an order through Alipay. Alipay is not reachable
// here, so a payment answers unpaid: resultStatus "4000" (payment failed).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** The result status of a payment that was not made. */
    public static final String RESULT_FAILED = "4000";

    public PayTask(Activity activity) {
    }

    public String getVersion() {
        return "0";
    }

    /** Pays orderInfo; the answer has "resultStatus", "memo" and "result". */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", RESULT_FAILED);
        result.put("memo", "Alipay not available");
        result.put("result", "");
        return result;
    }
}
