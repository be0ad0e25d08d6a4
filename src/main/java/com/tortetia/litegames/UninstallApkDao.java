/*
 * Single shared data access object for uninstall task rows in the package manager database,
 * created lazily under a lock, offering delete, insert and an ordered query on its table.
 */
package com.tortetia.litegames;

import android.content.Context;

import com.huawei.appgallery.datastorage.database.AbsDataDAO;
import com.huawei.appgallery.packagemanager.api.bean.ManagerTask;
import com.huawei.appgallery.packagemanager.impl.storage.PmDataBase;
import com.huawei.appgallery.packagemanager.impl.uninstallapk.bean.UninstallApkTask;

import java.util.List;

/**
 * dao for uninstall apk
 */
public class UninstallApkDao extends AbsDataDAO {
    private static final Object LOCK = new Object();
    private static UninstallApkDao instance;

    private UninstallApkDao(Context context) {
        super(context, PmDataBase.class, UninstallApkTask.class);
    }

    /**
     * getInstance
     *
     * @param context context
     * @return UninstallApkDao
     */
    public static UninstallApkDao getInstance(Context context) {
        // Locking the whole check-and-create yields one instance; the context from the first call
        // is kept and later contexts are ignored.
        synchronized (LOCK) {
            if (instance == null) {
                instance = new UninstallApkDao(context);
            }
            return instance;
        }
    }

    /**
     * deleteAll
     */
    public void deleteAll() {
        // Null selection and arguments delete every row.
        table.delete(null, null);
    }

    /**
     * deleteByPackageName
     *
     * @param packageName package name
     */
    public void deleteByPackageName(String packageName) {
        // The package name is bound as an argument rather than spliced into the selection text.
        table.delete("packageName=?", new String[]{packageName});
    }

    /**
     * insert
     *
     * @param task ManagerTask
     */
    public void insert(ManagerTask task) {
        table.insert(task);
    }

    /**
     * queryAll
     *
     * @return List<UninstallApkTask>
     */
    public List<UninstallApkTask> queryAll() {
        // Rows come back ordered by taskIndex, lowest first.
        return table.query(UninstallApkTask.class, null, null, null, null, "taskIndex ASC");
    }
}
