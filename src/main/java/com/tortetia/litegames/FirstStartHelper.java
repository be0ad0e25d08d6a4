package com.tortetia.litegames;

import com.huawei.appmarket.support.storage.FlagSharedPref;

public class FirstStartHelper {
    /**
     * The recent-play refresh runs on every start, first or not. The stored flag defaults to true,
     * so a missing key counts as the first start.
     */
    public static void onFirstStart() {
        RecentPlayManager recentPlayManager = RecentPlayManager.getInstance();
        recentPlayManager.queryRecentPlays();
        // The very first start only clears the flag; later starts query the play history
        if (FlagSharedPref.getInstance().getBoolean("First_Start_V2_Lite_Games", true)) {
            FlagSharedPref.getInstance().putBoolean("First_Start_V2_Lite_Games", false);
        } else {
            PlayHistoryManager.refreshNonAdaptType();
        }
    }
}
