/*
 * Runs video compression tasks one at a time from a FIFO queue. addTask queues a task and starts
 * it at once when nothing is running. Each VideoCompressor gets a Refreshable whose refresh starts
 * the next queued task, and an empty queue resets the controller to idle. A currentTaskId of -1
 * marks idle, and queueLock guards the queue together with currentTaskId and currentCompressor.
 * cancelTask either cancels the running compressor or drops a waiting task.
 */
package com.tortetia.litegames;

import com.huawei.fastapp.api.module.video.compress.VideoCompressor;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.quickmodule.hms.agent.common.TaskRunner;

import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

public class VideoCompressController {

    /**
     * Created lazily by double-checked locking; volatile so other threads see the fully built
     * instance.
     */
    private volatile static VideoCompressController instance;

    private volatile ConcurrentLinkedQueue<CompressTask> taskQueue;
    /**
     * -1 when nothing is running, which is why cancelTask ignores -1.
     */
    private volatile int currentTaskId;
    private VideoCompressor currentCompressor;

    private static final Object initLock = new Object();
    private static final Object queueLock = new Object();

    static class CompressTask{
        CompressTask(int taskId,PackageInfoBean request, ResultListener5 callback) {
            this.taskId = taskId;
            this.request = request;
            this.callback = callback;
        }

        int taskId;
        PackageInfoBean request;
        ResultListener5 callback;
    }

    private VideoCompressController() {
        this.taskQueue = new ConcurrentLinkedQueue<>();
        this.currentTaskId = -1;
        this.currentCompressor = null;
    }

    public static VideoCompressController getInstance() {
        if (instance == null) {
            synchronized (initLock) {
                if (instance == null) {
                    instance = new VideoCompressController();
                }
            }
        }
        return instance;
    }

    private void startNextTask() {
        synchronized (queueLock) {
            // Called with queueLock held, both from addTask and from refresh; Java locks are
            // reentrant, so the nested entry from addTask does not block.
            CompressTask task = taskQueue.poll();
            if (task != null) {
                final VideoCompressor compressor = new VideoCompressor(task.request, task.callback, new Refreshable() {
                    @Override
                    public void refresh() {
                        FastLogUtils.d("VideoController", "Task is complete. start next compress Task.");
                        startNextTask();
                    }
                });
                currentCompressor = compressor;
                currentTaskId = task.taskId;
                // compressor.execute runs on TaskRunner rather than on this thread under
                // queueLock.
                TaskRunner.INSTANCE.execute(new Runnable() {
                    @Override
                    public void run() {
                        compressor.execute();
                    }
                });
            } else {
                currentCompressor=null;
                currentTaskId = -1;
            }
        }
    }

    public void cancelTask(int taskId) {
        if(taskId == -1) {
            return;
        }
        synchronized (queueLock) {
            // Cancelling the running task only tells its compressor to stop; the queue moves on
            // when the compressor triggers refresh.
            if (taskId == currentTaskId) {//正在压视频
                if (currentCompressor != null) {
                    currentCompressor.cancelCompress();
                }
            } else {//等待压视频
                Iterator<CompressTask> iterator = taskQueue.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().taskId == taskId) {
                        FastLogUtils.d("VideoController", "Remove not start task.ID = " + taskId);
                        // Only the first waiting task with this ID is removed, so any later
                        // waiting task with the same ID stays queued.
                        iterator.remove();
                        return;
                    }
                }
                FastLogUtils.d("VideoController", "Not found task in wait queue");
            }
        }
    }

    public void addTask(int taskId,PackageInfoBean request, ResultListener5 callback) {
        CompressTask task = new CompressTask(taskId,request, callback);
        synchronized (queueLock) {
            taskQueue.add(task);

            if (currentTaskId == -1) {
                startNextTask();
            }
        }
    }

    public void cancelCurrentTask() {
        // currentTaskId is read when this is called, not when the runnable executes on TaskRunner.
        final int taskId = currentTaskId;
        TaskRunner.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                cancelTask(taskId);
            }
        });
    }
}
