/*
 * Runs tasks on one of two thread pools: a serial pool that runs one task at a time in submission
 * order, and a four-thread pool whose waiting tasks sit in a priority queue. post wraps a Task4 as
 * a PriorityTask with NORMAL priority and passes it to dispatch. dispatch routes the task by its
 * group, numbers concurrent tasks from a shared counter and then lets the task submit itself to
 * the chosen pool.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.aguikit.AgUikitLogger;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class WorkDispatcher {
    private ThreadPoolExecutor serialExecutor = null;
    private ThreadPoolExecutor concurrentExecutor = null;
    private AtomicInteger sequenceCounter;

    public WorkDispatcher(String name) {
        int maxThreadsNum = 1;
        long threadTimeoutSec = 10L;
        // With no core threads and an unbounded queue, the pool starts a single worker when work
        // is queued and lets it end after 10 idle seconds.
        serialExecutor = new ThreadPoolExecutor(
                0,
                maxThreadsNum,
                threadTimeoutSec,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(),
                new NamedThreadFactory("Serial" + name)
        );
        // A PriorityBlockingQueue orders waiting elements by their natural ordering, so whatever
        // reaches it must be Comparable; the order only matters once all four threads are busy.
        concurrentExecutor = new ThreadPoolExecutor(
                4,
                4,
                threadTimeoutSec,
                TimeUnit.SECONDS,
                new PriorityBlockingQueue<>(),
                new NamedThreadFactory("Concurrent" + name)
        );
        // Lets even the four core threads end after 10 idle seconds.
        concurrentExecutor.allowCoreThreadTimeOut(true);
        this.sequenceCounter = new AtomicInteger();
    }

    public void dispatch(PriorityTask task) {
        if (task.getRunnable() == null) {
            AgUikitLogger.LOGGER.w("AgUikitDispatchWorkQueue", "async item error:dispatchBlock is null");
        } else {
            ThreadPoolExecutor executor;
            // Anything not SERIAL, including a null group, goes to the concurrent pool.
            if (task.getGroup() == WorkDispatcher.DispatchType.SERIAL) {
                executor = this.serialExecutor;
            } else {
                // Only concurrent tasks get a number, and each is strictly higher than the one
                // before.
                task.setSequence(this.sequenceCounter.incrementAndGet());
                executor = this.concurrentExecutor;
            }

            task.execute(executor);
        }
    }

    public void post(WorkDispatcher.DispatchType dispatchGroup, Task4 task) {
        PriorityTask priorityTask = new PriorityTask(dispatchGroup, DispatchPriority.NORMAL, task);
        this.dispatch(priorityTask);
    }


    public static enum DispatchType {
        CONCURRENT,
        SERIAL;

        private DispatchType() {
        }
    }

    public static enum DispatchPriority {
        NORMAL(0),
        HIGH(1);

        private int value = 0;

        private DispatchPriority(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }
}
