/*
 * Wraps the database table handler for the BundleInstallResultCache table in a lazily built
 * singleton, and every method forwards straight to that handler. Callers get the instance through
 * getInstance, then insert, query, update or delete BundleInstallResultCache rows, with selection
 * strings and arguments passed on unchanged.
 */
package com.huawei.appgallery.foundation.store.bean.splitinstall;

import com.huawei.appgallery.foundation.storage.db.DbTableHandler;
import com.huawei.appmarket.support.storage.StorageManager;

import java.util.List;

public class BundleInstallReportDao {
    /**
     * Guards only the creation and read of the singleton in getInstance.
     */
    private static final Object LOCK = new Object();
    private static final String TAG = "BundleInstallReportDAO";
    private static BundleInstallReportDao instance;
    /**
     * The table handler is fetched once, when the singleton is first built, and reused after that.
     */
    private DbTableHandler table = StorageManager.getInstance().getDbHandler(BundleInstallResultCache.TABLE_NAME);

    /**
     * Holding LOCK for the null check and the assignment means concurrent first calls build just
     * one instance, so the table handler is fetched once.
     */
    public static BundleInstallReportDao getInstance() {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new BundleInstallReportDao();
            }
            BundleInstallReportDao bundleInstallReportDao = instance;
            return bundleInstallReportDao;
        }
    }

    public int update(BundleInstallResultCache bundleInstallResultCache, String selection, String[] selectionArgs) {
        return this.table.update2(bundleInstallResultCache, selection, selectionArgs);
    }

    /**
     * Matches rows on the tid_ column and returns whatever count delete2 reports.
     */
    public int deleteByTid(String tid) {
        return this.table.delete2("tid_=?", new String[]{tid});
    }

    public long insert(BundleInstallResultCache bundleInstallResultCache) {
        return this.table.insert(bundleInstallResultCache);
    }

    public List<BundleInstallResultCache> query(String selection, String[] selectionArgs) {
        return this.table.queryWithCondition(BundleInstallResultCache.class, selection, selectionArgs, null, null);
    }

    /**
     * Passes no selection or arguments to delete2 and, unlike deleteByTid, discards its return
     * value.
     */
    public void deleteAll() {
        this.table.delete2((String) null, (String[]) null);
    }

    public List<BundleInstallResultCache> queryAll() {
        return this.table.queryWithCondition(BundleInstallResultCache.class, null, null, null, null);
    }
}
