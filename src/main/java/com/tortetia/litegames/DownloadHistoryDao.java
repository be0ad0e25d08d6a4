/*
 * Reads and writes DownloadHistory rows through a single TableDao bound to the DownloadHistory
 * table of DbHelper's database. Delete and update select rows by the packageName_ column.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.foundation.storage.db.TableDao;
import com.huawei.appmarket.service.deamon.bean.DownloadHistory;
import com.huawei.appmarket.support.storage.DbHelper;

import java.util.List;

/**
 * Rows of the DownloadHistory table, one per package name (packageName_).
 */
public final class DownloadHistoryDao {
    private static final String TAG = "DownloadHistoryDao";

    private static final String TABLE_NAME = "DownloadHistory";

    private static final String WHERE_PACKAGE = "packageName_=?";

    private static final Object LOCK = new Object();

    private static DownloadHistoryDao instance;

    private final TableDao dbHandler;

    private DownloadHistoryDao() {
        dbHandler = new TableDao(DbHelper.getInstance(), TABLE_NAME);
    }

    /**
     * Every call takes LOCK, and the first call creates the instance that all later calls return.
     */
    public static DownloadHistoryDao getInstance() {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new DownloadHistoryDao();
            }
            return instance;
        }
    }

    /**
     * Passes null as the filter, so no condition limits the rows returned.
     */
    public List<DownloadHistory> queryAll() {
        return dbHandler.queryAll(DownloadHistory.class, null);
    }

    /**
     * The package name is read for the log before the insert, so a null history throws before
     * anything is written.
     */
    public void insert(DownloadHistory history) {
        AppLogger2.logInfo(TAG, "insert " + history.getPackageName());
        dbHandler.insert(history);
    }

    /**
     * The package name is bound as a query argument, so every row whose packageName_ matches is
     * removed.
     */
    public void delete(String packageName) {
        AppLogger2.logInfo(TAG, "delete " + packageName);
        dbHandler.delete(WHERE_PACKAGE, new String[] {packageName});
    }

    /**
     * Rows are selected by the history's own package name, so this call cannot move a row to a
     * different package.
     */
    public void update(DownloadHistory history) {
        dbHandler.update(history, WHERE_PACKAGE, new String[] {history.getPackageName()});
    }
}
