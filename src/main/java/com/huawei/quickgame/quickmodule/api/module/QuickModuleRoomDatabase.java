/*
 * Gives the quick game modules one shared Room database, built lazily from the first context that
 * asks for it. Callers take the singleton from getInstance and then the data access object they
 * need; Room implements each abstract getter, and every one of them works on the same database
 * file, "quick_module.db".
 */
package com.huawei.quickgame.quickmodule.api.module;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.huawei.quickgame.quickmodule.api.module.ad.storage.AdInfoDao;
import com.huawei.quickgame.quickmodule.api.module.cover.storage.CoverInfoDao;
import com.huawei.quickgame.quickmodule.api.module.offlineplay.storage.AccountInfoDao;
import com.huawei.quickgame.quickmodule.api.module.offlineplay.storage.NetworkLessWhiteListDao;
import com.huawei.quickgame.quickmodule.api.module.offlineplay.storage.OfflineReportInfoDao;
import com.huawei.quickgame.quickmodule.api.module.offlineplay.storage.PlayerInfoDao;
import com.huawei.quickgame.quickmodule.api.module.property.ClientPropertyDao;
import com.huawei.quickgame.quickmodule.api.module.shortcut.ShortcutAlertDao;
import com.huawei.quickgame.quickmodule.api.module.shortcut.ShortcutDao;
import com.huawei.quickgame.quickmodule.api.module.space.GameSpaceDao;
import com.huawei.quickgame.quickmodule.api.module.welfare.storage.WelfareEntranceDao;

/**
 * The quick game modules' Room database (schema version 10, see QuickModuleRoomDatabase_Impl). One
 * instance per process, built on the application context.
 */
public abstract class QuickModuleRoomDatabase extends RoomDatabase {
    private static final String DB_NAME = "quick_module.db";

    /**
     * Volatile so that a thread seeing a non-null value also sees the fully built database, which
     * the unlocked first check in getInstance relies on.
     */
    private static volatile QuickModuleRoomDatabase instance;

    public static QuickModuleRoomDatabase getInstance(Context context) {
        // Double-checked locking: the outer check skips the lock once the database exists, and the
        // inner check stops two threads that both saw null from building two databases.
        if (instance == null) {
            synchronized (QuickModuleRoomDatabase.class) {
                if (instance == null) {
                    // The application context is taken so that an activity passed in is not kept
                    // alive for the life of the singleton.
                    instance = Room.databaseBuilder(context.getApplicationContext(),
                        QuickModuleRoomDatabase.class, DB_NAME).build();
                }
            }
        }
        return instance;
    }

    public abstract PlayerInfoDao getPlayerInfoDao();

    public abstract OfflineReportInfoDao getOfflineReportInfoDao();

    public abstract AccountInfoDao getAccountInfoDao();

    public abstract NetworkLessWhiteListDao getNetworkLessWhiteDao();

    public abstract GameSpaceDao getGameSpaceDao();

    public abstract AdInfoDao getAdInfoDao();

    public abstract ClientPropertyDao getClientPropertyDao();

    public abstract WelfareEntranceDao getWelfareEntranceDao();

    public abstract CoverInfoDao getCoverInfoDao();

    public abstract ShortcutDao getShortcutDao();

    public abstract ShortcutAlertDao getShortcutAlertTimesDao();
}
