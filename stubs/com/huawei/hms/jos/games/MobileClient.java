// Stand-in for the HMS game kit's MobileClient: asks the game server whether a phone number
// belongs to the player.
package com.huawei.hms.jos.games;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.mobile.CheckResult;

public interface MobileClient {
    Task<CheckResult> checkMobile(String mobile, String gameAppId, String playerId, String ts, String transactionId,
            String sign);

    void setSubAppId(String subAppId) throws ApiException;
}
