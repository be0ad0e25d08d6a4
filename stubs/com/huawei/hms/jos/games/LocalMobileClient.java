// Part of the stand-in for the HMS game kit: no game server can be reached here, so a phone check
// fails with GAME_SERVER_UNAVAILABLE.
package com.huawei.hms.jos.games;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.mobile.CheckResult;
import com.huawei.hms.support.api.client.Status;

class LocalMobileClient implements MobileClient {
    @Override
    public Task<CheckResult> checkMobile(String mobile, String gameAppId, String playerId, String ts,
            String transactionId, String sign) {
        TaskCompletionSource<CheckResult> source = new TaskCompletionSource<>();
        source.setException(new ApiException(new Status(LocalPlayersClient.GAME_SERVER_UNAVAILABLE,
            "game server not available")));
        return source.getTask();
    }

    @Override
    public void setSubAppId(String subAppId) throws ApiException {
        LocalPlayersClient.checkSubAppId(subAppId);
    }
}
