// Stand-in for HMS Core's HuaweiSnsApi (old social API over HuaweiApiClient).
package com.huawei.hms.support.api.sns;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.entity.sns.SnsMsg;

public interface HuaweiSnsApi {
    PendingResult<IntentResult> getMsgSendIntent(HuaweiApiClient client, SnsMsg msg, int type, boolean needResult);
}
