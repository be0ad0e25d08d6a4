/*
 * Persists download tasks and their per-thread records through two TableQuery handles on the
 * singleton DownloadDbHelper, in tables named after the simple class names DownloadTask and
 * DownloadThreadInfo. Task rows are matched on id_ against the task id and thread rows on taskId_,
 * so each read, insert and delete of a task also handles its thread rows. A task's thread list is
 * rebuilt from the database on read and written from the task on insert and update.
 */
package com.huawei.appgallery.downloadengine.impl;

import com.tortetia.litegames.TableQuery;
import com.huawei.appgallery.downloadengine.DownloadEngineLog;
import com.tortetia.litegames.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class DownloadDao {
    private static final String TAG = "DownloadDAO";
    public static final String TASK_TABLE_NAME = DownloadTask.class.getSimpleName();
    public static final String THREAD_INFO_TABLE_NAME = DownloadThreadInfo.class.getSimpleName();
    private static final Object LOCK = new Object();
    private static DownloadDao instance = null;
    /**
     * These initializers run inside the first getInstance call, so that call also creates the
     * DownloadDbHelper singleton and opens its database.
     */
    private DownloadDbHelper dbHelper = DownloadDbHelper.getInstance();
    public TableQuery taskTable = this.dbHelper.newTableQuery(TASK_TABLE_NAME);
    public TableQuery threadInfoTable = this.dbHelper.newTableQuery(THREAD_INFO_TABLE_NAME);

    private DownloadDao() {
    }

    private void deleteTasksByPackage(String packageName) {
        for (DownloadTask downloadTask : queryTasksByPackage(packageName)) {
            deleteTask(downloadTask);
        }
    }

    private List<DownloadTask> queryTasksByPackage(String packageName) {
        TableQuery table = this.taskTable;
        return table.query(DownloadTask.class, "packageName_=?", new String[]{packageName}, null, null, null);
    }

    public static DownloadDao getInstance() {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new DownloadDao();
            }
        }
        return instance;
    }

    /**
     * Upsert keyed on the thread index. If no row has an id_ equal to it, the record is inserted;
     * otherwise that row is overwritten.
     */
    private void saveThreadInfo(DownloadThreadInfo downloadThreadInfo) {
        TableQuery table = this.threadInfoTable;
        if (table.query(DownloadThreadInfo.class, "id_=?", new String[]{String.valueOf(downloadThreadInfo.getThreadIndex())}, null, null, null).isEmpty()) {
            this.threadInfoTable.insert(downloadThreadInfo);
            return;
        }
        this.threadInfoTable.update(downloadThreadInfo, "id_=?", new String[]{String.valueOf(downloadThreadInfo.getThreadIndex())});
    }

    public List<DownloadTask> getAllTasks() {
        DownloadEngineLog.LOG.i(TAG, "DownloadDao getAllTask");
        List tasks = this.taskTable.query(DownloadTask.class, null, null, null, null, null);
        Iterator it = tasks.iterator();
        while (it.hasNext()) {
            DownloadTask downloadTask = (DownloadTask) it.next();
            // The task's in-memory thread list is cleared before it is filled, so repeated loads
            // do not duplicate records.
            List queryThreadInfos = queryThreadInfos(String.valueOf(downloadTask.getTaskId()));
            downloadTask.getThreadInfos().clear();
            downloadTask.getThreadInfos().addAll(queryThreadInfos);
        }
        return tasks;
    }

    public void deleteTask(DownloadTask downloadTask) {
        // Thread rows are removed together with the task row, so none are left pointing at a task
        // id that no longer exists.
        this.taskTable.delete("id_=?", new String[]{String.valueOf(downloadTask.getTaskId())});
        this.threadInfoTable.delete("taskId_=?", new String[]{String.valueOf(downloadTask.getTaskId())});
    }

    public void deleteThreadInfosByTaskId(String taskId) {
        this.threadInfoTable.delete("taskId_=?", new String[]{taskId});
    }

    public void insertTask(DownloadTask downloadTask) {
        // A task without a package name is not stored and nothing is logged. Otherwise earlier
        // tasks for the same package, with their thread rows, are deleted first, so this insert
        // replaces them.
        if (downloadTask.getPackageName() != null) {
            DownloadEngineLog.LOG.i(TAG, "DownloadDao insertTask, package=" + downloadTask.getPackageName());
            deleteTasksByPackage(downloadTask.getPackageName());
            this.taskTable.insert(downloadTask);
            Iterator<DownloadThreadInfo> it = downloadTask.getThreadInfos().iterator();
            while (it.hasNext()) {
                this.threadInfoTable.insert(it.next());
            }
        }
    }

    public List<DownloadThreadInfo> queryThreadInfos(String taskId) {
        if (taskId == null) {
            // Returns an empty list instead of binding null as the selection argument.
            return new ArrayList();
        }
        TableQuery table = this.threadInfoTable;
        return table.query(DownloadThreadInfo.class, "taskId_=?", new String[]{taskId}, null, null, null);
    }

    public void updateTask(DownloadTask downloadTask) {
        Logger logger = DownloadEngineLog.LOG;
        logger.d(TAG, "DownloadDao updateTask, package=" + downloadTask.getPackageName());
        // Thread records are saved only when the task row was actually updated. If no row has this
        // id, nothing is written and an error is logged, so a task must be inserted before it can
        // be updated.
        if (this.taskTable.update(downloadTask, "id_=?", new String[]{String.valueOf(downloadTask.getTaskId())}) > 0) {
            Iterator<DownloadThreadInfo> it = downloadTask.getThreadInfos().iterator();
            while (it.hasNext()) {
                saveThreadInfo(it.next());
            }
            return;
        }
        logger.e("HiAppDownload", "DownloadDAO updateTask failed");
    }
}
