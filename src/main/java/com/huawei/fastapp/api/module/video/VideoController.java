/*
 * Runs video compression jobs one at a time in the order they were added. addTask queues a
 * TaskInfo and starts it only when currentTaskId shows that nothing is running. Each
 * VideoCompressTask is launched through TaskExecutor.DEFAULT, and its IAsyncTaskComplete callback
 * calls startNextTask to pull the next job. taskLock guards queue polling and every change to
 * currentTask and currentTaskId. cancelTask either drops a waiting job from the queue or asks the
 * running job to stop its conversion.
 */
package com.huawei.fastapp.api.module.video;

import com.huawei.fastapp.api.module.video.api.IAsyncTaskComplete;
import com.huawei.fastapp.api.module.video.api.IVideoCompressEvent;
import com.huawei.fastapp.api.module.video.bean.VideoInfoBean;
import com.huawei.fastapp.api.module.video.compress.VideoCompressTask;
import com.huawei.fastapp.utils.FastLogUtils;
import com.tortetia.litegames.TaskExecutor;

import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Video Controller
 */
public class VideoController {
    private static final String TAG = "VideoController";
    /**
     * volatile together with the double-checked lock in getInstance means only one controller is
     * ever created, even when several threads call it at once.
     */
    private static volatile VideoController instance;
    private static final Object initLock = new Object();
    private static final Object taskLock = new Object();
    private volatile ConcurrentLinkedQueue<TaskInfo> taskQueue = new ConcurrentLinkedQueue<>();
    /**
     * INVALID_ID here means the controller is idle. addTask reads it to decide whether to start
     * work, and cancelCurrentTask forwards it as is.
     */
    private volatile int currentTaskId = VideoConstants.INVALID_ID;
    private VideoCompressTask currentTask = null;

    private VideoController() {
    }

    /**
     * Get instance
     *
     * @return an instance of VideoController
     */
    public static VideoController getInstance() {
        if (instance == null) {
            synchronized (initLock) {
                if (instance == null) {
                    instance = new VideoController();
                }
            }
        }
        return instance;
    }

    /**
     * Holds taskLock so a completion callback and a concurrent addTask cannot both poll and start
     * a task. An empty queue resets the controller to idle, so the next addTask starts its job at
     * once.
     */
    private void startNextTask() {
        synchronized (taskLock) {
            TaskInfo taskInfo = taskQueue.poll();
            if (taskInfo != null) {
                final VideoCompressTask task =
                    new VideoCompressTask(taskInfo.videoInfo, taskInfo.callback, new IAsyncTaskComplete() {
                        @Override
                        public void onComplete() {
                            FastLogUtils.d(TAG, "Task is complete. start next compress Task.");
                            // This chaining is what advances the queue; if it were removed, only
                            // the first job would ever run.
                            startNextTask();
                        }
                    });
                // Both fields are set before the task is submitted, so a cancelTask for this ID
                // made right away reaches the running task instead of searching the queue.
                currentTask = task;
                currentTaskId = taskInfo.taskId;
                TaskExecutor.DEFAULT.execute(new Runnable() {
                    @Override
                    public void run() {
                        task.execute();
                    }
                });
            } else {
                currentTask = null;
                currentTaskId = VideoConstants.INVALID_ID;
            }
        }
    }

    /**
     * Cancel task
     *
     * @param taskId this task ID
     */
    public void cancelTask(int taskId) {
        // cancelCurrentTask passes INVALID_ID when nothing is running, so this returns without
        // work.
        if (taskId == VideoConstants.INVALID_ID) {
            return;
        }
        synchronized (taskLock) {
            // A job that is not running is looked up in the waiting queue. Only the first entry
            // with a matching ID is removed, and it never starts. An unknown ID is only logged.
            if (taskId != currentTaskId) {
                Iterator<TaskInfo> iterator = taskQueue.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().taskId == taskId) {
                        FastLogUtils.d(TAG, "Remove not start task.ID = " + taskId);
                        iterator.remove();
                        return;
                    }
                }
                FastLogUtils.d(TAG, "Not found task in wait queue");
            } else {
                // The field is read into a local, and cancelConversion affects only the converter
                // the task has already created.
                VideoCompressTask task = currentTask;
                if (task != null) {
                    task.cancelConversion();
                }
            }
        }
    }

    /**
     * Add task
     *
     * @param taskId video task id
     * @param bean VideoInfoBean
     * @param callback IVideoCompressEvent
     */
    public void addTask(int taskId, VideoInfoBean bean, IVideoCompressEvent callback) {
        TaskInfo taskInfo = new TaskInfo(taskId, bean, callback);
        synchronized (taskLock) {
            taskQueue.add(taskInfo);
            // Example: with task 3 running, addTask(4) only queues task 4, and it starts when task
            // 3 calls back onComplete. addTask does not check for duplicate IDs.
            if (currentTaskId != VideoConstants.INVALID_ID) {
                return;
            }
            startNextTask();
        }
    }

    /**
     * Cancel current task
     */
    public void cancelCurrentTask() {
        // currentTaskId is read when cancelCurrentTask is called, not when this runnable runs on
        // the executor.
        final int taskId = currentTaskId;
        TaskExecutor.DEFAULT.execute(new Runnable() {
            @Override
            public void run() {
                cancelTask(taskId);
            }
        });
    }

    /**
     * Carries a queued job's ID, input and listener until startNextTask turns them into a
     * VideoCompressTask.
     */
    static class TaskInfo {
        int taskId;
        VideoInfoBean videoInfo;
        IVideoCompressEvent callback;

        TaskInfo(int id, VideoInfoBean bean, IVideoCompressEvent callback) {
            this.taskId = id;
            this.videoInfo = bean;
            this.callback = callback;
        }
    }
}
