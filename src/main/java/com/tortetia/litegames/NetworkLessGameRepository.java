/*
 * Loads the offline zone's games off the calling thread. loadGames takes the application context
 * and submits queryGames to NetworkLessResourceManager's single-thread executor. queryGames
 * filters the database's installed apps to games whose package is white-listed, keeps the query's
 * order, and hands the list to the callback on that worker thread.
 */
package com.tortetia.litegames;

import android.content.Context;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.fastapp.app.databasemanager.FastAppDBManager;
import com.huawei.fastapp.app.databasemanager.InstalledAppItem;
import com.huawei.quickgame.quickmodule.api.whitelist.NetworkLessWhiteListManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the offline zone's games: the installed quick games (service type 1) whose package is on the
 * network-less white list, most recently used first. Loads run on NetworkLessResourceManager's thread.
 */
public class NetworkLessGameRepository {
    private static final String TAG = "NetworkLessGameRepository";

    /**
     * Only installed items with this service type are kept; every other type is skipped.
     */
    private static final int SERVICE_TYPE_GAME = 1;

    private static final NetworkLessGameRepository INSTANCE = new NetworkLessGameRepository();

    /**
     * Gets the loaded games on the loading thread.
     */
    public interface LoadCallback {
        void onLoaded(List<NetworkLessGame> games);
    }

    private NetworkLessGameRepository() {
    }

    public static NetworkLessGameRepository getInstance() {
        return INSTANCE;
    }

    public void loadGames(LoadCallback callback) {
        final Context context = ApplicationWrapper.getInstance().getContext();
        // If the resource manager was released, getExecutor starts a new thread, so a load after
        // release still runs.
        NetworkLessResourceManager.getInstance().getExecutor().execute(() -> callback.onLoaded(queryGames(context)));
    }

    private List<NetworkLessGame> queryGames(Context context) {
        List<String> whiteList = NetworkLessWhiteListManager.INSTANCE.getPkgNameWhiteList(context);
        List<NetworkLessGame> games = new ArrayList<>();
        for (InstalledAppItem item : new FastAppDBManager(context).queryAllInstalledAppsSorted()) {
            // An installed game whose package is missing from the white list is dropped; an empty
            // list yields no games.
            if (item.getServiceType() == SERVICE_TYPE_GAME && whiteList.contains(item.getPackageName())) {
                games.add(new NetworkLessGame(item));
            }
        }
        AppLogger2.logInfo(TAG, "network-less games: " + games.size());
        return games;
    }
}
