package com.tortetia.litegames;

import android.content.Context;

import com.huawei.appgallery.datastorage.database.AbsDataDAO;
import com.huawei.appgallery.packagemanager.api.bean.ManagerTask;
import com.huawei.appgallery.packagemanager.impl.storage.PmDataBase;

import java.util.List;

/**
 * Singleton DAO over PmDataBase that stores ManagerTask rows. All reads and writes go through the
 * inherited dbHandler.
 */
public class ManagerTaskDao extends AbsDataDAO {
    private static ManagerTaskDao instance;
    private static final Object LOCK = new Object();

    private ManagerTaskDao(Context context) {
        super(context, PmDataBase.class, ManagerTask.class);
    }

    /**
     * Only the first caller's context builds the instance, and later contexts are ignored. LOCK
     * ensures concurrent first calls create a single DAO.
     */
    public static ManagerTaskDao getInstance(Context context) {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new ManagerTaskDao(context);
            }
            return instance;
        }
    }

    public void deleteTask(long taskId) {
        dbHandler.delete("taskId=?", new String[]{String.valueOf(taskId)});
    }

    public void insertTask(ManagerTask managerTask) {
        if (dbHandler.insert(managerTask) != -1 || managerTask == null) {
            return;
        }
        InstallLog.LOG.e("ManagerTaskDAO", "insertTask error! pkg:" + managerTask.packageName);
    }

    public List<ManagerTask> getAllTasks() {
        // Rows come back ordered by taskIndex, lowest first.
        return dbHandler.query(ManagerTask.class, "taskIndex ASC");
    }

    public void updateTask(ManagerTask managerTask) {
        dbHandler.update(managerTask, "taskId=?", new String[]{String.valueOf(managerTask.taskId)});
    }
}
