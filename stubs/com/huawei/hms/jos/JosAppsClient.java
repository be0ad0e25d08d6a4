// Stand-in for the HMS game kit's JosAppsClient: starts the game kit for a game.
package com.huawei.hms.jos;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;

public interface JosAppsClient {
    /** Starts the kit; it succeeds here (no game server is asked). */
    Task<Void> init();

    Task<Void> init(AppParams appParams);

    void setSubAppId(String subAppId) throws ApiException;
}
