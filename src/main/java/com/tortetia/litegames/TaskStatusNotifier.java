package com.tortetia.litegames;

import android.content.Context;

import com.huawei.appgallery.packagemanager.PackageManagerLog;
import com.huawei.appgallery.packagemanager.api.bean.ManagerTask;
import com.huawei.appgallery.packagemanager.api.bean.ProcessType;
import com.huawei.appgallery.packagemanager.api.bean.TaskStatus;
import com.huawei.appgallery.packagemanager.impl.control.InstallServiceProxy;
import com.huawei.appgallery.packagemanager.impl.control.PackageTaskManager;
import com.huawei.appgallery.packagemanager.impl.control.msg.PackageMessageDispatchHandler;

/**
 * Runs the queued package tasks one at a time and ends each with its result: execute starts the
 * next queued task when none is running, and updateTaskStatus hands the result of the running
 * task on to its handler, drops the task from the store and starts the next one.
 */
public class TaskStatusNotifier {
    private static final String TAG = "TaskStatusNotifier";

    private static final Object LOCK = new Object();

    private static TaskStatusNotifier instance;

    private final Context context;

    /**
     * The task that was started last and has no result yet, or null.
     */
    private ManagerTask runningTask;

    private TaskStatusNotifier(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first caller's context is kept, as its application context.
     */
    public static TaskStatusNotifier getInstance(Context context) {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new TaskStatusNotifier(context);
            }
            return instance;
        }
    }

    /**
     * Starts the first queued task unless one is running. With nothing left to run, the install
     * service is let go.
     */
    public void execute() {
        ManagerTask task;
        synchronized (LOCK) {
            if (runningTask != null) {
                PackageManagerLog.LOG.i(TAG, "task is running, pkg:" + runningTask.packageName);
                return;
            }
            task = PackageTaskManager.getInstance().pollTask();
            runningTask = task;
            PackageTaskManager.getInstance().setCurrentTask(task);
        }
        if (task == null) {
            PackageManagerLog.LOG.i(TAG, "there is no task, execute finished");
            InstallServiceProxy.getInstance(context).unbind(context);
            return;
        }
        new PackageManagerRunnable(context, task).run();
    }

    /**
     * Ends the running task of the package, if its id and one of types match: sets its status,
     * sends viewType with code to its handler and starts the next task.
     *
     * @param mode the result channel, only logged
     * @return the ended task, or null when no running task matches
     */
    public ManagerTask updateTaskStatus(String packageName, int viewType, TaskStatus status, int code, int mode,
        long taskId, ProcessType... types) {
        ManagerTask task;
        synchronized (LOCK) {
            task = PackageTaskManager.getInstance().getCurrentTask(packageName, types);
            if (task == null || task.taskId != taskId) {
                PackageManagerLog.LOG.w(TAG, "no running task, pkg:" + packageName + ",taskId:" + taskId);
                return null;
            }
            task.status = status;
            runningTask = null;
            PackageTaskManager.getInstance().clearCurrentTask();
        }
        PackageManagerLog.LOG.i(TAG, "task end, pkg:" + packageName + ",viewType:" + viewType + ",status:" + status
            + ",code:" + code + ",mode:" + mode);
        ManagerTaskDao dao = ManagerTaskDao.getInstance(context);
        dao.close();
        dao.deleteTask(taskId);
        dao.clear();
        PackageMessageDispatchHandler.getInstance(context).dispatchMessage(viewType, task, code);
        execute();
        return task;
    }

    /**
     * Runs the task again, as it stands now, in place of the running one.
     *
     * @param reason what changed, for the log
     */
    public static void reinstall(Context context, ManagerTask task, String reason) {
        PackageManagerLog.LOG.i(TAG, "run task again: " + reason);
        new PackageManagerRunnable(context, task).run();
    }
}
