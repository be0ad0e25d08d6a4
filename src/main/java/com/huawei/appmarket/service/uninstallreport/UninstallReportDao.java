/*
 * Singleton access to the UninstallRecord table for a mark, read and delete cycle. markAllRecords
 * sets state_ to 1 on every row, getMarkedRecords returns those rows, deleteMarkedRecords removes
 * them, and unmarkRecords resets them to 0. Rows inserted after marking keep state_ 0, so they
 * survive the delete and wait for the next cycle.
 */
package com.huawei.appmarket.service.uninstallreport;

import com.huawei.appgallery.foundation.storage.db.DbTableHandler;
import com.huawei.appmarket.support.storage.StorageManager;

import java.util.List;

public class UninstallReportDao {

    private static UninstallReportDao instance;

    /**
     * Guards lazy creation so that only one DAO, and with it one table handler, is built.
     */
    private static final Object LOCK = new byte[0];

    private static final String TAG = "UninstallReportDAO";

    private DbTableHandler table;

    private UninstallReportDao() {
        table = StorageManager.getInstance().getDbHandler(UninstallRecord.TABLE_NAME);
    }

    public static UninstallReportDao getInstance() {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new UninstallReportDao();
            }
            return instance;
        }
    }

    public long insert(UninstallRecord record) {
        return table.insert(record);
    }

    public void deleteMarkedRecords() {
        table.delete2("state_=?", new String[]{"1"});
    }

    public List<UninstallRecord> getMarkedRecords() {
        List<UninstallRecord> records;
        records = table.queryWithCondition(UninstallRecord.class, "state_=?", new String[]{"1"}, null, null);
        return records;
    }

    public void unmarkRecords() {
        List<UninstallRecord> records;
        records = table.queryWithCondition(UninstallRecord.class, "state_=?", new String[]{"1"}, null, null);
        for (UninstallRecord record : records) {
            // Each row is updated by its package name and uninstall time, so rows that share both
            // values are all updated together.
            record.setState(0);
            table.update2(record, "pkgName_=? AND uninstallTime_=?", new String[]{record.getPkgName(), String.valueOf(record.getUninstallTime())});
        }
    }

    public void markAllRecords() {
        List<UninstallRecord> records;
        records = table.queryWithCondition(UninstallRecord.class, null, null, null, null);
        for (UninstallRecord record : records) {
            record.setState(1);
            table.update2(record, "pkgName_=? AND uninstallTime_=?", new String[]{record.getPkgName(), String.valueOf(record.getUninstallTime())});
        }
    }
}
