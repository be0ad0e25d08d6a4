package com.tortetia.litegames;

import androidx.annotation.NonNull;

import com.huawei.appgallery.sequentialtask.api.ISequentialTaskExecutor;
import com.huawei.hmf.annotation.ApiDefine;

import java.util.LinkedList;
import java.util.Queue;

/**
 * The queue is first in, first out, and runNextTask always reads its head.
 */
@ApiDefine(uri = ISequentialTaskExecutor.class)
public class SequentialTaskExecutor implements ISequentialTaskExecutor {
    private final Object lock = new Object();
    protected Queue<NamedCallback> taskQueue = new LinkedList<>();
    /**
     * callback informed when all tasks have been executed
     */
    private Refreshable callback;
    /**
     * task that is being executed
     */
    private NamedCallback runningTask;

    /**
     * runs the task at the head of the queue, or informs the callback when the queue is empty
     */
    private void runNextTask() {
        // The head is read under the lock so it does not race with offerTask.
        synchronized (lock) {
            runningTask = taskQueue.peek();
            // An empty queue counts as finished, and refresh is called only if a callback was set.
            if (runningTask == null) {
                TaskLogger.logger.i("SequentialTaskExecutor", "there is no task, execute finished");
                if (callback != null) {
                    callback.refresh();
                }
                return;
            } else {
                TaskLogger.logger.i("SequentialTaskExecutor", "runningTask = " + runningTask.getName());
            }
        }
        // deliver runs outside the lock, so other threads can offer tasks while it runs.
        // The finished task leaves the head of the queue, and the next one starts.
        runningTask.deliver(new TaskCallback() {
            @Override
            public void onFinish() {
                synchronized (lock) {
                    taskQueue.poll();
                }
                runNextTask();
            }
        });
    }

    /**
     * set callback when executing the task is finished
     */
    @Override
    public void setCallback(Refreshable callback) {
        this.callback = callback;
    }

    @Override
    public boolean offerTask(@NonNull NamedCallback task) {
        synchronized (lock) {
            if (task == null) {
                return false;
            }
            return taskQueue.add(task);
        }
    }

    @Override
    public void execute() {
        TaskLogger.logger.d("SequentialTaskExecutor", "start to run task");
        runNextTask();
    }
}
