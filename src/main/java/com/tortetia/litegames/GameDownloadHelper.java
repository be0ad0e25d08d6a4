package com.tortetia.litegames;

import android.content.Context;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.quickgame.quickmodule.api.whitelist.NetworkLessWhiteInfo;
import com.huawei.quickgame.quickmodule.api.whitelist.NetworkLessWhiteListManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts the games whose download the zone starts on the network-less white list, so the offline
 * zone and the engine take them for games that play without network once cached.
 */
public final class GameDownloadHelper {
    private static final GameDownloadHelper INSTANCE = new GameDownloadHelper();

    private GameDownloadHelper() {
    }

    public static GameDownloadHelper getInstance() {
        return INSTANCE;
    }

    /**
     * With replaceWhiteList the white list becomes exactly these games; otherwise they are added to
     * it.
     */
    public void startDownload(List<CloudCardData> cards, boolean replaceWhiteList) {
        List<NetworkLessWhiteInfo> whiteInfoList = new ArrayList<>(cards.size());
        for (CloudCardData cardData : cards) {
            NetworkLessWhiteInfo whiteInfo = new NetworkLessWhiteInfo();
            whiteInfo.setAppId(cardData.getGameInfo().getAppId());
            whiteInfo.setPackageName(cardData.getGameInfo().getPackageName());
            whiteInfoList.add(whiteInfo);
        }
        Context context = ApplicationWrapper.getInstance().getContext();
        if (replaceWhiteList) {
            NetworkLessWhiteListManager.INSTANCE.updateNetworkLessWhiteList(whiteInfoList, context);
        } else {
            NetworkLessWhiteListManager.INSTANCE.addNetworkLessWhiteList(whiteInfoList, context);
        }
    }
}
