/*
 * Shared DAO for push records, backed by PushHandlerDatabase with BasePushRecord as its row type.
 * insertRecord hands a record to the inherited table.
 */
package com.huawei.appgallery.push.impl.dao;

import android.content.Context;

import com.huawei.appgallery.datastorage.database.AbsDataDAO;

public class PushDao extends AbsDataDAO {
    private static final Object LOCK = new Object();
    private static PushDao dao;

    public PushDao(Context context) {
        super(context, PushHandlerDatabase.class, BasePushRecord.class);
    }

    /**
     * Creates the instance lazily under LOCK. The Context from the first call is the one kept, and
     * later calls ignore their argument.
     */
    public static PushDao getInstance(Context context) {
        PushDao pushDao;
        synchronized (LOCK) {
            if (dao == null) {
                dao = new PushDao(context);
            }
            pushDao = dao;
        }
        return pushDao;
    }

    public long insertRecord(BasePushRecord basePushRecord) {
        return this.table.insert(basePushRecord);
    }
}
