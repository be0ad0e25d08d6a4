// Stand-in for HMS Core's HuaweiGame (old game API over HuaweiApiClient). The HMS Core service is
// not on this device, so its calls answer with status CLIENT_NOT_CONNECTED and no data.
package com.huawei.hms.support.api.game;

import com.huawei.hms.api.Api;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.Status;

public final class HuaweiGame {
    /** The status code of a call on a client that is not connected. */
    public static final int CLIENT_NOT_CONNECTED = 907135001;

    public static final Api<Void> GAME_API = new Api<>("HuaweiGame.API");

    public static final HuaweiGameApi HuaweiGameApi = client -> {
        PlayerCertificationInfo info = new PlayerCertificationInfo(0);
        info.setStatus(new Status(CLIENT_NOT_CONNECTED, "HMS Core not connected"));
        return new PendingResult<>(info);
    };

    private HuaweiGame() {
    }

    /** The game calls. */
    public interface HuaweiGameApi {
        PendingResult<PlayerCertificationInfo> getPlayerCertificationInfo(HuaweiApiClient client);
    }
}
