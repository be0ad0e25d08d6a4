/*
 * Persists package-manager tasks: they are inserted, updated and deleted by taskId and read back
 * sorted by taskIndex, while updateTime reads matching rows and rewrites each through updateTask.
 */
package com.tortetia.litegames;

import android.content.Context;

import com.huawei.appgallery.datastorage.database.AbsDataDAO;
import com.huawei.appgallery.packagemanager.api.bean.ManagerTask;
import com.huawei.appgallery.packagemanager.impl.storage.PmDataBase;

import java.util.List;

/**
 * Singleton DAO over PmDataBase that stores ManagerTask rows. All reads and writes go through the
 * inherited table.
 */
public class ManagerTaskDao extends AbsDataDAO {
    private static ManagerTaskDao instance;
    private static final Object LOCK = new Object();

    private ManagerTaskDao(Context context) {
        super(context, PmDataBase.class, ManagerTask.class);
    }

    public static ManagerTaskDao getInstance(Context context) {
        // Locking the whole check makes the lazy creation run once even under concurrent first
        // calls; the first caller's context builds the DAO and later contexts are ignored.
        synchronized (LOCK) {
            if (instance == null) {
                instance = new ManagerTaskDao(context);
            }
            return instance;
        }
    }

    public void deleteTask(long taskId) {
        // Deleting an id that has no row changes nothing.
        table.delete("taskId=?", new String[]{String.valueOf(taskId)});
    }

    public void insertTask(ManagerTask managerTask) {
        // insert returns -1 on failure; a failure is logged with the package name, but a null task
        // returns quietly without logging.
        if (table.insert(managerTask) != -1 || managerTask == null) {
            return;
        }
        InstallLog.LOG.e("ManagerTaskDAO", "insertTask error! pkg:" + managerTask.packageName);
    }

    public List<ManagerTask> getAllTasks() {
        // With no selection every row comes back, ordered by taskIndex ascending.
        return table.query(ManagerTask.class, null, null, null, null, "taskIndex ASC");
    }

    /**
     * Stamps the task with the given id with the current time and writes it back; an unknown id
     * changes nothing.
     */
    public void updateTime(long taskId) {
        List<ManagerTask> tasks = table.query(ManagerTask.class, "taskId=?",
                new String[]{String.valueOf(taskId)}, null, null, null);
        for (ManagerTask task : tasks) {
            task.updateTime = System.currentTimeMillis();
            updateTask(task);
        }
    }

    public void updateTask(ManagerTask managerTask) {
        // Rows are matched on taskId, so the task must carry the id of an existing row for
        // anything to change.
        table.update(managerTask, "taskId=?", new String[]{String.valueOf(managerTask.taskId)});
    }
}
