/*
 * Persists session downloads in three tables: sessions, their split tasks, and each split's
 * per-thread byte ranges. All rows carry sessionId, and splitId and threadIndexId narrow the lower
 * levels. A lazily created singleton holds one TableQuery per table from DownloadDbHelper.
 * insertTask replaces a whole session tree inside a transaction, updateTask rewrites the session
 * row and upserts its children, getAllTask rebuilds each tree with per-session and per-split
 * queries, and deleteTask removes all three levels by sessionId. restoreTaskFromOldVersion
 * converts DownloadTask records read through DownloadDao into this layout. It drops the
 * DownloadDao tables only when every converted task that has a package name is found stored.
 */
package com.huawei.appgallery.downloadengine.impl;

import android.database.sqlite.SQLiteDatabase;

import com.tortetia.litegames.RefCountedDbHelper;
import com.tortetia.litegames.TableQuery;
import com.huawei.appgallery.downloadengine.DownloadEngineLog;
import com.huawei.appgallery.downloadengine.api.SessionDownloadTask;
import com.huawei.appgallery.downloadengine.api.SplitTask;

import java.util.List;

class SessionDownloadDAO {
    private static final String TAG = "SessionDownloadDAO";
    /**
     * Guards the lazy creation of instance in getInstance.
     */
    private static final Object LOCK = new Object();
    private static final String SESSION_DOWNLOAD_TASK_TABLE = "SessionDownloadTask";
    private static final String SPLIT_DOWNLOAD_TASK_TABLE = "SplitTask";
    private static final String DOWNLOAD_THREAD_TASK_TABLE = "SplitDownloadThreadInfo";
    private static SessionDownloadDAO instance;
    /**
     * The three handlers are created once in the constructor and reused for every query, insert,
     * update and delete on their tables.
     */
    private TableQuery sessionDownloadDbHandler;
    private TableQuery splitDownloadDbHandler;
    private TableQuery splitDownloadThreadDbHandler;

    /**
     * Maps one DownloadTask to a session holding exactly one split. The session, the split and
     * every thread row all use the task id as sessionId, and the split and thread rows also use it
     * as splitId. This lets later lookups by (sessionId, splitId) find them.
     */
    private SessionDownloadTask convertDownloadTask2SessionDownloadTask(DownloadTask task) {
        SessionDownloadTask sessionDownloadTask = new SessionDownloadTask();
        sessionDownloadTask.setAccessId(task.getAccessId());
        sessionDownloadTask.setAllowMobileNetworkDownload(task.isAllowMobileNetworkDownload());
        sessionDownloadTask.setAlreadyDownloadSize(task.getFinishedSize());
        sessionDownloadTask.setAppID(task.getAppId());
        // Packing type 0 and, for the split, file type 0 are fixed for every converted task.
        sessionDownloadTask.setPackingType(0);
        sessionDownloadTask.setDlType(task.getDlType());
        sessionDownloadTask.setDetailID(task.getDetailID());
        sessionDownloadTask.setDlPolicy(task.getDlPolicy());
        sessionDownloadTask.setExtend(task.getExtend());
        sessionDownloadTask.setExtraParam(task.getExtraParam());
        sessionDownloadTask.setIconUrl(task.getIconUrl());
        sessionDownloadTask.setInitParam(task.getInitParam());
        sessionDownloadTask.setInstallType(task.getInstallType());
        sessionDownloadTask.setInstant(task.isInstant());
        sessionDownloadTask.setInterruptReason(task.getInterruptReason());
        sessionDownloadTask.setMaple(task.getMaple());
        sessionDownloadTask.setName(task.getAppName());
        sessionDownloadTask.setPackageName(task.getPackageName());
        sessionDownloadTask.setProgress(task.getProgress());
        sessionDownloadTask.setReportDownloadStartStatus(task.getReportDownloadStartStatus());
        sessionDownloadTask.setServiceType(task.getServiceType());
        sessionDownloadTask.setSessionId(task.getTaskId());
        sessionDownloadTask.setShouldShowNotification(task.isShouldShowNotification());
        sessionDownloadTask.setSliceCheckDataStringSha256(task.getSliceCheckDataStringSha256());
        sessionDownloadTask.setStatus(task.getState());
        sessionDownloadTask.setTaskNet(task.getNetType());
        sessionDownloadTask.setTrace(task.getTrace());
        sessionDownloadTask.setTotalSize(task.getTotalSize());
        sessionDownloadTask.setTaskSubmitTime(task.getTaskSubmitTime());
        sessionDownloadTask.setUniversalUrl(task.getDownloadUrl());
        sessionDownloadTask.setVersionCode(task.getVersionCode());
        sessionDownloadTask.setWishId(task.getWishId());
        SplitTask splitTask = new SplitTask();
        // Starts at diff policy 2 with full-file size and hash; the diff-only branch below
        // switches it to 1.
        splitTask.setCurrentDiffPolicy(2);
        splitTask.setCurrentUrl(task.getDownloadUrl());
        splitTask.setCurrentSize(task.getTotalSize());
        splitTask.setCurrentSha256(task.getSha256());
        splitTask.setCurrentPolicy(task.getDlPolicy());
        splitTask.setDownloadPath(task.getFilePath());
        splitTask.setFileType(0);
        splitTask.setPackageName(task.getPackageName());
        splitTask.setSessionId(task.getTaskId());
        splitTask.setSha256(task.getSha256());
        splitTask.setSize(task.getTotalSize());
        splitTask.setSliceCheckData(task.getSliceCheckDataStringSha256());
        splitTask.setSessionId(task.getTaskId());
        splitTask.setSplitId(task.getTaskId());
        splitTask.setSizeDownloaded(task.getFinishedSize());
        splitTask.setUrl(task.getDownloadUrl());
        // the old task held only a diff package: keep the diff data and fall back to the full file as backup
        if (task.getDiffSize() != 0 && task.getTotalSize() == task.getDiffSize()) {
            splitTask.setCurrentDiffPolicy(1);
            splitTask.setCurrentSize(task.getDiffSize());
            splitTask.setCurrentSha256(task.getDiffSha2());
            splitTask.setDiffSha256(task.getDiffSha2());
            splitTask.setDiffSize(task.getDiffSize());
            splitTask.setDiffUrl(task.getDownloadUrl());
            splitTask.setUrl(task.getBackupUrl());
            splitTask.setSize(task.getBackupFileSize());
        }

        List<DownloadThreadInfo> downloadThreadInfos = task.getThreadInfos();
        // getThreadInfos is iterated directly, so it must not be null. Each range copies start,
        // end and downloaded bytes under the same session and split ids as the split above.
        for (DownloadThreadInfo downloadThreadInfo : downloadThreadInfos) {
            SplitDownloadThreadInfo splitDownloadThreadInfo = new SplitDownloadThreadInfo();
            splitDownloadThreadInfo.setEnd(downloadThreadInfo.getEndPos());
            splitDownloadThreadInfo.setFinished(downloadThreadInfo.getDownloaded());
            splitDownloadThreadInfo.setSessionId(task.getTaskId());
            splitDownloadThreadInfo.setSplitId(task.getTaskId());
            splitDownloadThreadInfo.setThreadIndexId(downloadThreadInfo.getThreadIndex());
            splitDownloadThreadInfo.setStart(downloadThreadInfo.getStartPos());
            splitTask.getThreadInfos().add(splitDownloadThreadInfo);
        }
        sessionDownloadTask.getSplitTasks().add(splitTask);
        return sessionDownloadTask;
    }

    /**
     * Private, reached only through getInstance, so the table handlers are created once per
     * process.
     */
    private SessionDownloadDAO() {
        RefCountedDbHelper dbHelper = DownloadDbHelper.getInstance();
        sessionDownloadDbHandler = dbHelper.newTableQuery(SESSION_DOWNLOAD_TASK_TABLE);
        splitDownloadDbHandler = dbHelper.newTableQuery(SPLIT_DOWNLOAD_TASK_TABLE);
        splitDownloadThreadDbHandler = dbHelper.newTableQuery(DOWNLOAD_THREAD_TASK_TABLE);
    }

    /**
     * Loads the matching session rows and deletes each through deleteTask, which also removes
     * split and thread rows with the same sessionId. When no session row matches, nothing is
     * deleted, including orphaned children.
     */
    private void deleteTaskBySessionId(long sessionId) {
        List<SessionDownloadTask> sessionDownloadTasks =
            sessionDownloadDbHandler.query(SessionDownloadTask.class, "sessionId_=?",
                    new String[]{String.valueOf(sessionId)}, null, null, null);
        for(SessionDownloadTask sessionDownloadTask : sessionDownloadTasks) {
            deleteTask(sessionDownloadTask);
        }
    }

    public static SessionDownloadDAO getInstance() {
        // Synchronized so concurrent first calls cannot build two instances with separate
        // handlers.
        synchronized (LOCK) {
            if (instance == null) {
                instance = new SessionDownloadDAO();
            }
            return instance;
        }
    }

    /**
     * Upsert keyed on (sessionId, splitId, threadIndexId): it inserts when the lookup finds no row
     * and otherwise updates every matching row. The check and the write are two separate
     * statements.
     */
    private void insertOrUpdateSplitThreadInfo(SplitDownloadThreadInfo splitDownloadThreadInfo) {
        List<SplitDownloadThreadInfo> result = splitDownloadThreadDbHandler.query(SplitDownloadThreadInfo.class,
                "sessionId_=? and splitId_=? and threadIndexId_=?",
                new String[]{String.valueOf(splitDownloadThreadInfo.getSessionId()),
                        String.valueOf(splitDownloadThreadInfo.getSplitId()),
                        String.valueOf(splitDownloadThreadInfo.getThreadIndexId())}, null, null, null);

        String [] whereArgs = new String[]{String.valueOf(splitDownloadThreadInfo.getSessionId()),
                String.valueOf(splitDownloadThreadInfo.getSplitId()),
                String.valueOf(splitDownloadThreadInfo.getThreadIndexId())};

        if (result.isEmpty()) {
            splitDownloadThreadDbHandler.insert(splitDownloadThreadInfo);
        } else {
            splitDownloadThreadDbHandler.update(splitDownloadThreadInfo,
                    "sessionId_=? and splitId_=? and threadIndexId_=?",
                    whereArgs);
        }
    }

    /**
     * Returns the ranges of one split, in whatever order the query yields.
     */
    private List<SplitDownloadThreadInfo> querySplitDownloadThreadInfo(long sessionId, long splitId) {
        return splitDownloadThreadDbHandler.query(SplitDownloadThreadInfo.class,
                "sessionId_=? and splitId_=?",
                new String[]{String.valueOf(sessionId), String.valueOf(splitId)}, null, null, null);
    }

    private List<SplitTask> querySplitTasksBySessionId(long sessionId) {
        return splitDownloadDbHandler.query(SplitTask.class,
                "sessionId_=?",
                new String[]{String.valueOf(sessionId)}, null, null, null);
    }

    /**
     * Deletes by sessionId only, so every split and thread row of the session goes regardless of
     * splitId. The three deletes are not wrapped in a transaction here; insertTask calls this
     * inside its own transaction.
     */
    public void deleteTask(SessionDownloadTask downloadTask) {
        DownloadEngineLog.LOG.i(TAG, "SessionDownloadDAO deleteTask, package=" + downloadTask.getPackageName());
        sessionDownloadDbHandler.delete("sessionId_=?",
                new String[]{String.valueOf(downloadTask.getSessionId())});
        splitDownloadDbHandler.delete("sessionId_=?",
                new String[]{String.valueOf(downloadTask.getSessionId())});
        splitDownloadThreadDbHandler.delete("sessionId_=?",
                new String[]{String.valueOf(downloadTask.getSessionId())});
    }

    /**
     * Removes only the thread ranges of one split; the split row itself and other splits are kept.
     */
    public void deleteThreadInfo(long sessionId, long splitId) {
        splitDownloadThreadDbHandler.delete("sessionId_=? and splitId_=?", new String[]{String.valueOf(sessionId),
                String.valueOf(splitId)});
    }

    /**
     * Issues one split query per session and one thread query per split. It returns an empty list
     * when no session rows exist.
     */
    public List<SessionDownloadTask> getAllTask() {
        DownloadEngineLog.LOG.i(TAG, "SessionDownloadDAO getAllTask");
        List<SessionDownloadTask> sessionDownloadTaskList = sessionDownloadDbHandler.query(
                SessionDownloadTask.class, null, null, null, null, null);

        DownloadEngineLog.LOG.i("HiAppDownload", "get all task, size=" + sessionDownloadTaskList.size());
        for(SessionDownloadTask sessionDownloadTask : sessionDownloadTaskList) {
            List<SplitTask> splitTaskList = querySplitTasksBySessionId(sessionDownloadTask.getSessionId());
            for(SplitTask splitTask : splitTaskList) {
                List<SplitDownloadThreadInfo> splitDownloadThreadInfo = querySplitDownloadThreadInfo(splitTask.getSessionId(),
                        splitTask.getSplitId());
                // Cleared before filling, so each list holds exactly the rows just queried and
                // nothing the loaded object already carried.
                splitTask.getThreadInfos().clear();
                splitTask.getThreadInfos().addAll(splitDownloadThreadInfo);
            }
            sessionDownloadTask.getSplitTasks().clear();
            sessionDownloadTask.getSplitTasks().addAll(splitTaskList);
        }
        return sessionDownloadTaskList;
    }

    /**
     * Upsert keyed on (sessionId, splitId); also used by updateTask for each split.
     */
    public void insertOrUpdateSplitTask(SplitTask splitTask){
        List<SplitTask>result = splitDownloadDbHandler.query(SplitTask.class,
                "sessionId_=? and splitId_=?",
                new String[]{String.valueOf(splitTask.getSessionId()), String.valueOf(splitTask.getSplitId())},
                null, null, null);
        String [] whereArgs = new String[]{String.valueOf(splitTask.getSessionId()), String.valueOf(splitTask.getSplitId())};
        if (result.isEmpty()) {
            splitDownloadDbHandler.insert(splitTask);
        } else {
            splitDownloadDbHandler.update(splitTask,
                    "sessionId_=? and splitId_=?",
                    whereArgs);
        }
    }

    public void insertTask(SessionDownloadTask downloadTask) {
        // Tasks without a package name are skipped silently and nothing is written.
        if (null == downloadTask.getPackageName()) {
            return;
        }
        DownloadEngineLog.LOG.i(TAG, "SessionDownloadDAO insertTask, package=" + downloadTask.getPackageName());
        SQLiteDatabase db = DownloadDbHelper.getInstance().getWritableDatabase();
        // The delete and all inserts share one transaction. If any step throws, the exception is
        // logged and swallowed, and endTransaction without setTransactionSuccessful rolls back the
        // transaction opened here.
        try {
            db.beginTransaction();
            // Removing the existing tree first means reinserting a sessionId leaves no stale or
            // duplicate split or thread rows.
            deleteTaskBySessionId(downloadTask.getSessionId());
            sessionDownloadDbHandler.insert(downloadTask);
            for (SplitTask splitTask : downloadTask.getSplitTasks()) {
                splitDownloadDbHandler.insert(splitTask);
                for (SplitDownloadThreadInfo splitDownloadThreadInfo : splitTask.getThreadInfos()) {
                    splitDownloadThreadDbHandler.insert(splitDownloadThreadInfo);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            DownloadEngineLog.LOG.e(TAG, "catch an exception when insertTask, package=" +
                downloadTask.getPackageName());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * All failures, including the one thrown below, end in the catch at the bottom and are only
     * logged. Callers never see an exception.
     */
    public void restoreTaskFromOldVersion() {
        try {
            DownloadEngineLog.LOG.i("HiAppDownload", "begin restoreTaskFromOldVersion");
            // Runs only while the DownloadDao task table exists. After a full success both tables
            // are dropped, so later calls do nothing.
            if (DownloadDbHelper.getInstance().isTableExist(DownloadDao.TASK_TABLE_NAME)) {
                List<DownloadTask> downloadTaskList = DownloadDao.getInstance().getAllTasks();
                DownloadEngineLog.LOG.i("HiAppDownload", "task size = " + downloadTaskList.size());
                String failedPackage = null;
                for (DownloadTask downloadTask : downloadTaskList) {
                    SessionDownloadTask sessionDownloadTask = convertDownloadTask2SessionDownloadTask(downloadTask);
                    // insertTask catches its own exceptions, so the stored row is checked here: a
                    // task that fails to insert stops the drop, not the loop.
                    SessionDownloadDAO.getInstance().insertTask(sessionDownloadTask);
                    // Tasks with a null package are skipped by insertTask and not counted as
                    // failures. When several fail, only the last failed package name is kept for
                    // the message.
                    if (sessionDownloadTask.getPackageName() != null && sessionDownloadDbHandler.query(
                            SessionDownloadTask.class, "sessionId_=?",
                            new String[]{String.valueOf(sessionDownloadTask.getSessionId())},
                            null, null, null).isEmpty()) {
                        failedPackage = sessionDownloadTask.getPackageName();
                    }
                }
                // Throwing here skips both dropTable calls, so the source tables remain and the
                // next call converts them again.
                if (failedPackage != null) {
                    throw new IllegalStateException("restore task failed, package=" + failedPackage);
                }
                DownloadDbHelper.getInstance().dropTable(DownloadDao.TASK_TABLE_NAME);
                DownloadDbHelper.getInstance().dropTable(DownloadDao.THREAD_INFO_TABLE_NAME);
            }
        } catch (Exception e) {
            DownloadEngineLog.LOG.e("HiAppDownload", "SessionDownloadDAO restoreTaskFromOldVersion exception :" + e.getMessage());
        }
    }

    /**
     * Children are written only when the session row update changed at least one row. A session
     * that is not stored yet is not inserted; the call just logs. That session update runs before
     * and outside the transaction, so a rollback of the children leaves it in place.
     */
    public void updateTask(SessionDownloadTask downloadTask) {
        if (sessionDownloadDbHandler.update(downloadTask, "sessionId_=?",
                new String[]{String.valueOf(downloadTask.getSessionId())}) > 0) {
            SQLiteDatabase db = DownloadDbHelper.getInstance().getWritableDatabase();
            try {
                db.beginTransaction();
                // Splits and ranges are upserted, so stored rows missing from the object are kept,
                // unlike insertTask, which replaces the whole tree.
                for (SplitTask splitTask : downloadTask.getSplitTasks()) {
                    insertOrUpdateSplitTask(splitTask);
                    for (SplitDownloadThreadInfo splitDownloadThreadInfo : splitTask.getThreadInfos()) {
                        insertOrUpdateSplitThreadInfo(splitDownloadThreadInfo);
                    }
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                DownloadEngineLog.LOG.e(TAG, "catch an exception when updateTask, package=" +
                    downloadTask.getPackageName());
            } finally {
                db.endTransaction();
            }
        } else {
            DownloadEngineLog.LOG.e("HiAppDownload", "SessionDownloadDAO updateTask failed");
        }
    }
}
