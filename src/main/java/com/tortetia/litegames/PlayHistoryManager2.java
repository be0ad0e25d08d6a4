/*
 * Eagerly created singleton over the PlayHistory table. It inserts records, lists rows whose
 * status_ is 1 or 0, and writes a record back through update2 matched on its package name.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.foundation.storage.db.DbTableHandler;
import com.huawei.appmarket.service.playhistory.bean.PlayHistory;
import com.huawei.appmarket.support.storage.StorageManager;

import java.util.List;

public final class PlayHistoryManager2 {
    private static PlayHistoryManager2 INSTANCE = new PlayHistoryManager2();

    /**
     * The handler is fetched when the singleton is built, so StorageManager must be usable the
     * first time this class is touched.
     */
    private DbTableHandler storage = StorageManager.getInstance().getDbHandler("PlayHistory");

    public static PlayHistoryManager2 getInstance() {
        return INSTANCE;
    }

    private PlayHistoryManager2() {
    }

    public void addHistory(PlayHistory playHistory) {
        storage.insert(playHistory);
    }

    public List<PlayHistory> getCompletedHistory() {
        DbTableHandler dbTableHandler = storage;
        // Selects rows whose status_ column equals 1, leaving order and limit unset.
        return dbTableHandler.queryWithCondition(PlayHistory.class, "status_=?", new String[]{"1"}, null, null);
    }

    public List<PlayHistory> getUnfinishedHistory() {
        DbTableHandler dbTableHandler = storage;
        return dbTableHandler.queryWithCondition(PlayHistory.class, "status_=?", new String[]{"0"}, null, null);
    }

    public void deleteHistory(PlayHistory playHistory) {
        // The where clause matches on packageName_ alone; String.valueOf turns a null package name
        // into the text null.
        this.storage.update2(playHistory, "packageName_=?", new String[]{String.valueOf(playHistory.getPackageName())});
    }
}
