/*
 * Runs video compression tasks one at a time in FIFO order. enqueueTask queues a task and starts
 * it if nothing is running. startNextTask polls the queue, records the task id, and builds and
 * executes the compressor on the disk IO executor. The compressor's completion callback starts the
 * next task. cancelTask stops the running converter, flags a task that has not been built yet, or
 * removes a waiting one. All mutable state is guarded by queueLock, and currentTaskId == -1 means
 * idle.
 */
package com.tortetia.litegames;

import com.huawei.fastapp.api.module.video.api.IAsyncTaskComplete;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.quickmodule.hms.agent.common.ProcessManagerAgent;

import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

public class VideoTaskController {
    /**
     * Static lock guarding taskQueue, currentTaskId, currentTask and currentCancelRequested,
     * including inside the executor runnable.
     */
    private static final Object queueLock = new Object();
    private static volatile VideoTaskController instance;
    private static final Object instanceLock = new Object();

    static class CompressTask {
        int taskId;
        WifiRecord input;
        LoadCallback2 callback;

        CompressTask(int id, WifiRecord input, LoadCallback2 callback) {
            this.taskId = id;
            this.input = input;
            this.callback = callback;
        }
    }

    private VideoTaskController() {
    }

    /**
     * Double-checked locking; volatile on instance ensures other threads see a fully constructed
     * object.
     */
    public static VideoTaskController getInstance() {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new VideoTaskController();
                }
            }
        }
        return instance;
    }

    private volatile ConcurrentLinkedQueue<CompressTask> taskQueue = new ConcurrentLinkedQueue<>();
    /**
     * -1 is the idle sentinel, which enqueueTask checks before starting a task and cancelTask
     * ignores as an id.
     */
    private volatile int currentTaskId = -1;
    private com.huawei.fastapp.api.module.video.compress.CompressTask currentTask = null;
    /**
     * Covers the gap between startNextTask recording an id and the executor runnable building the
     * compressor.
     */
    private boolean currentCancelRequested = false;

    private void startNextTask() {
        synchronized (queueLock) {
            CompressTask task = this.taskQueue.poll();
            if (task != null) {
                // The task is built and started on the disk IO executor. currentTaskId is set here,
                // and a cancel that arrives before the task is built skips it.
                currentTask = null;
                currentTaskId = task.taskId;
                currentCancelRequested = false;
                ProcessManagerAgent.INSTANCE.executeOnDiskIO(new Runnable() {
                    @Override public void run() {
                        synchronized (queueLock) {
                            if (currentCancelRequested) {
                                // Skips the cancelled task and moves straight on; the nested call
                                // re-enters queueLock, which Java monitors allow.
                                startNextTask();
                                return;
                            }
                            currentTask =
                                new com.huawei.fastapp.api.module.video.compress.CompressTask(task.input,
                                    task.callback, new IAsyncTaskComplete() {
                                    @Override public void onComplete() {
                                        FastLogUtils.d("VideoController",
                                            "Task is complete. start next compress Task.");
                                        // Each completion advances the queue; once it is empty,
                                        // startNextTask resets the state to idle.
                                        startNextTask();
                                    }
                                });
                            currentTask.execute(new Void[0]);
                        }
                    }
                });
            } else {
                // An empty queue marks the controller idle, so the next enqueueTask starts work
                // immediately.
                currentTask = null;
                currentTaskId = -1;
            }
        }
    }

    /**
     * Example: with task 7 running and 9 waiting, cancelTask(7) calls cancelConverter and
     * cancelTask(9) removes 9 from the queue. Any other id is only logged.
     */
    public void cancelTask(int taskId) {
        if (taskId == -1) {
            return;
        }
        synchronized (queueLock) {
            if (taskId == currentTaskId) {
                com.huawei.fastapp.api.module.video.compress.CompressTask runningTask = currentTask;
                if (runningTask != null) {
                    runningTask.cancelConverter();
                } else {
                    currentCancelRequested = true;
                }
            } else {
                Iterator<CompressTask> iter = taskQueue.iterator();
                while (iter.hasNext()) {
                    CompressTask queueTask = iter.next();
                    if (queueTask.taskId == taskId) {
                        FastLogUtils.d("VideoController",
                            "Remove not start task.ID = " + taskId);
                        // Only the first waiting task with a matching id is removed, since ids in
                        // the queue are not checked for duplicates.
                        iter.remove();
                        return;
                    }
                }
                FastLogUtils.d("VideoController", "Not found task in wait queue");
            }
        }
    }

    public void enqueueTask(int taskId, WifiRecord input, LoadCallback2 callback) {
        CompressTask task = new CompressTask(taskId, input, callback);
        synchronized (queueLock) {
            // The task is added before the idle check, so startNextTask polls this very task when
            // nothing is running.
            taskQueue.add(task);
            // If there are no tasks currently being executed
            if (currentTaskId == -1) {
                startNextTask();
            }
        }
    }

    public void cancelCurrentTask() {
        // currentTaskId is read when this method is called, not when the runnable runs on the
        // disk IO executor.
        final int taskId = currentTaskId;
        ProcessManagerAgent.INSTANCE.executeOnDiskIO(new Runnable() {
            @Override public void run() {
                // If the controller was idle when cancelCurrentTask was called, taskId is -1 and
                // cancelTask returns without doing anything.
                cancelTask(taskId);
            }
        });
    }
}
