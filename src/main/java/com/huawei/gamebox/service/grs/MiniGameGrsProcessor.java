/*
 * Names the app and service used to look up the mini-game server addresses, and hands the loaded
 * addresses on to both ServerUrlManager and ServerUrl.
 */
package com.huawei.gamebox.service.grs;

import android.content.Context;

import androidx.annotation.Nullable;

import com.huawei.appmarket.service.config.grs.AbstractServerGrsProcessor;
import com.huawei.gamebox.service.configs.server.ServerUrl;
import com.tortetia.litegames.ServerUrlManager;

import java.util.Map;

public class MiniGameGrsProcessor extends AbstractServerGrsProcessor {
    /**
     * Constructor.
     *
     * @param context {@link Context}
     */
    public MiniGameGrsProcessor(Context context) {
        super(context);
    }

    @Override
    public String getGrsAppName() {
        return "miniGames";
    }

    @Override
    public void onServerUrlsLoaded(Map<String, String> servUrls, @Nullable Integer retCode) {
        // Both stores receive the same map and return code, which keeps them in step. The expected
        // number of addresses is read back from ServerUrlManager in getServerUrlCount.
        ServerUrlManager.initServerUrl(servUrls, retCode);
        ServerUrl.setServerAddr(servUrls, retCode);
    }

    @Override
    public String getGrsServiceName() {
        return "com.huawei.gameboxV01";
    }

    @Override
    public int getServerUrlCount() {
        return ServerUrlManager.getServerUrlCount();
    }
}
