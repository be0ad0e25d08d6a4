/*
 * Keeps locale-change download tasks in two database tables, one for session tasks and one for
 * their split tasks, both keyed by session id. A lazily created singleton holds both table
 * handlers. insertTask first clears any rows already stored for the same session, then writes the
 * task and each of its split tasks that is a LocaleChangeSplitTask. deleteTask removes every row
 * of a session from both tables.
 */
package com.huawei.appmarket.service.deamon.download.locale;

import com.huawei.appgallery.downloadengine.api.SplitTask;
import com.huawei.appgallery.foundation.storage.db.DbTableHandler;
import com.huawei.appmarket.support.storage.StorageManager;
import com.tortetia.litegames.AppLogger2;
import com.huawei.fastapp.utils.CollectionUtils;

import java.util.List;

public final class LocaleChangeDao {

    /**
     * Created on the first getInstance call, guarded by instanceLock so concurrent first calls
     * still share one instance.
     */
    private static LocaleChangeDao instance;

    private static final Object instanceLock = new Object();

    private DbTableHandler sessionTaskDb;

    private DbTableHandler splitTaskDb;

    private LocaleChangeDao(){
        sessionTaskDb = StorageManager.getInstance().getDbHandler("LocaleSessionDldTaskEx");
        splitTaskDb = StorageManager.getInstance().getDbHandler("LocaleSplitTaskEx");
    }

    /**
     * Queries the session rows matching the id and calls deleteTask on each. Because deleteTask
     * deletes by session id, the first call already clears that session from both tables.
     */
    private void deleteTasksOfSession(long sessionId){
        List<LocaleChangeTask> sessionTasks = sessionTaskDb.queryWithCondition(LocaleChangeTask.class,
                "sessionId_=?", new String[]{sessionId + ""}, null, null);
        for(LocaleChangeTask task: sessionTasks){
            deleteTask(task);
        }
    }

    public static LocaleChangeDao getInstance(){
        synchronized (instanceLock) {
            if (instance == null) {
                instance = new LocaleChangeDao();
            }
            return instance;
        }
    }

    public void deleteTask(LocaleChangeTask task){
        AppLogger2.logInfo("LocaleChangeDAO", "LocaleChangeDAO deleteTask, package="+task.getPackageName());
        // Rows are matched by session id, not by package name, so every row sharing the session is
        // removed from both tables.
        sessionTaskDb.delete2("sessionId_=?", new String[]{task.getSessionId() + ""});
        splitTaskDb.delete2("sessionId_=?", new String[]{task.getSessionId() + ""});
    }
    public void insertTask(LocaleChangeTask task) {
        AppLogger2.logInfo("LocaleChangeDAO", "insert SessionDownloadTask");
        // A task without a package name is not stored at all, and no earlier rows are cleared.
        if (task.getPackageName() == null) {
            return;
        }
        //之前可能存在未完成的同一个任务，先删除
        deleteTasksOfSession(task.getSessionId());

        sessionTaskDb.insert(task);

        if (!CollectionUtils.isEmpty(task.getSplitTasks())) {
            for (SplitTask splitTask : task.getSplitTasks()) {
                // Only LocaleChangeSplitTask instances are written; other SplitTask kinds in the
                // list are skipped.
                if (splitTask instanceof LocaleChangeSplitTask) {
                    splitTaskDb.insert((LocaleChangeSplitTask) splitTask);
                }
            }
        }
    }

}
