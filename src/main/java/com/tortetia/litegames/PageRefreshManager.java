package com.tortetia.litegames;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

/**
 * Refreshes the network-less zone's page: its game card reloads the games and their download
 * states and rebuilds, and its cache card shows the states anew.
 */
public final class PageRefreshManager {
    private static final PageRefreshManager INSTANCE = new PageRefreshManager();

    private PageRefreshManager() {
    }

    public static PageRefreshManager getInstance() {
        return INSTANCE;
    }

    public void refresh() {
        Context context = ApplicationWrapper.getInstance().getContext();
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(NetworkLessDataManager.ACTION_REFRESH_GAME_CARD));
        NetworkLessDataManager.getInstance().notifyDataChanged();
    }
}
