// Stand-in for HMS Core's HuaweiSns (old social API). The HMS Core service is not on this device,
// so its calls answer with status CLIENT_NOT_CONNECTED and no page.
package com.huawei.hms.support.api.sns;

import com.huawei.hms.api.Api;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.game.HuaweiGame;

public final class HuaweiSns {
    public static final Api<Void> API = new Api<>("HuaweiSns.API");

    public static final HuaweiSnsApi HuaweiSnsApi = (client, msg, type, needResult) -> {
        IntentResult result = new IntentResult(null);
        result.setStatus(new Status(HuaweiGame.CLIENT_NOT_CONNECTED, "HMS Core not connected"));
        return new PendingResult<>(result);
    };

    private HuaweiSns() {
    }
}
