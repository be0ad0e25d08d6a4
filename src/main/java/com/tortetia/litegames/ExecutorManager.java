/*
 * Supplies shared thread pools for computation, I/O and report work, plus a main-thread executor
 * and fresh single-thread pools. Each shared pool lives in its own holder class, so it is built on
 * the first call to its getter and reused afterwards. The I/O and report pools pair a custom queue
 * with their executor. That queue refuses tasks while the pool can still grow, which makes the
 * executor add threads before it queues anything. All pool threads come from a factory that
 * numbers them per prefix and logs uncaught exceptions.
 */
package com.tortetia.litegames;

import android.os.Handler;
import android.os.Looper;

import com.huawei.fastapp.utils.FastLogUtils;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 线程池管理。
 */
public class ExecutorManager {

    private static final Executor mainThreadExecutor = new MainThreadExecutor();
    private static final int cpuCount = Runtime.getRuntime()
            .availableProcessors();
    /**
     * With 8 processors the I/O pool keeps 4 core threads and grows to 16. With 12 it keeps 5, the
     * cap, and grows to 24. A single processor gives 0 core threads and a maximum of 2.
     */
    private static final int ioCorePoolSize = Math.min(5, cpuCount / 2);
    private static final int ioMaxPoolSize = cpuCount * 2;

    private static class MainThreadExecutor implements Executor {

        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            // Posts to the main looper's queue, so the command runs later on the main thread and
            // never inline on the caller.
            mainHandler.post(command);
        }
    }

    /**
     * The first call loads the holder class, which is what creates the pool.
     */
    public static ExecutorService computationExecutor() {
        return ComputationExecutorHolder.getComputationExecutor();
    }

    public static ExecutorService ioExecutor() {
        return IoExecutorHolder.getIoExecutor();
    }

    public static Executor getMainThreadExecutor() {
        return mainThreadExecutor;
    }

    public static ExecutorService reportExecutor() {
        return ReportExecutorHolder.getReportExecutor();
    }

    /**
     * Builds a new pool on every call, and the caller owns its shutdown. Tasks run one at a time
     * in submission order.
     */
    public static ExecutorService newSingleExecutor() {
        return new ThreadPoolExecutor(1, 1,
                0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new NamedThreadFactory("[single]-"),
                new ThreadPoolExecutor.CallerRunsPolicy());
    }

    static class ReportExecutorHolder {
        private static final BoundedTaskQueue<Runnable> reportQueue;
        private static RejectedExecutionHandler reportRejectHandler = new RejectedExecutionHandler() {
            // A rejected report task is only logged, so it is dropped and never runs.
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                FastLogUtils.iF("FastAPPExecutor", "[report]-REJECTED EXECUTION");
            }
        };
        private static final ExecutorService reportExecutor;

        static {
            reportQueue = new BoundedTaskQueue<>();
            // No core threads and a 10 s keep-alive, so the pool shrinks to zero threads when
            // idle. Trace for the first task: pool size is 0 and active is 0, so offer sees room
            // below 5 and returns false, and the executor starts a thread for the task.
            reportExecutor = new ThreadPoolExecutor(0, 5,
                    10000, TimeUnit.MILLISECONDS,
                    reportQueue,
                    new NamedThreadFactory("[report]-"),
                    reportRejectHandler);
            // Must come after construction and before any submission, because offer throws
            // RejectedExecutionException while no executor is set.
            reportQueue.setExecutor((ThreadPoolExecutor) reportExecutor);
        }

        public static ExecutorService getReportExecutor() {
            return reportExecutor;
        }
    }

    static class ComputationExecutorHolder {
        /**
         * Core size is half the processor count and the maximum is the full count; for example, 8
         * processors give 4 and 8.
         */
        private static final ExecutorService computationExecutor = new ThreadPoolExecutor(cpuCount / 2, cpuCount,
                5000, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new NamedThreadFactory("[computation]-"),
                new ThreadPoolExecutor.CallerRunsPolicy());

        public static ExecutorService getComputationExecutor() {
            return computationExecutor;
        }
    }

    static class IoExecutorHolder {
        private static final BoundedTaskQueue<Runnable> ioQueue;
        private static RejectedExecutionHandler ioRejectHandler = new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                FastLogUtils.iF("FastAPPExecutor", "[io]-REJECTED EXECUTION");
            }
        };
        private static final ExecutorService ioExecutor;

        static {
            ioQueue = new BoundedTaskQueue<>();
            // Uses the same queue scheme as the report pool but keeps ioCorePoolSize threads alive
            // past the keep-alive.
            ioExecutor = new ThreadPoolExecutor(ioCorePoolSize, ioMaxPoolSize,
                    10000, TimeUnit.MILLISECONDS,
                    ioQueue, new NamedThreadFactory("[io]-"),
                    ioRejectHandler);
            ioQueue.setExecutor((ThreadPoolExecutor) ioExecutor);
        }

        public static ExecutorService getIoExecutor() {
            return ioExecutor;
        }
    }

    /**
     * Extends AtomicLong only to serve as a per-factory counter, so threads are named prefix plus
     * 0, 1, 2 and so on, for example [io]-0 and [io]-1.
     */
    private static class NamedThreadFactory extends AtomicLong implements ThreadFactory {

        private static final long serialVersionUID = 1459979091685231825L;
        private final String namePrefix;

        NamedThreadFactory(String namePrefix) {
            this.namePrefix = namePrefix;
        }

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable);
            thread.setName(namePrefix + getAndIncrement());
            // only support Non-daemon thread
            if (thread.isDaemon()) {
                thread.setDaemon(false);
            }
            // An exception escaping a task reaches this handler, which logs the thread id and the
            // message.
            thread.setUncaughtExceptionHandler((t, e) -> {
                String tag = "UncaughtException, thread: " + t.getId()
                        + " exception: " + e.getMessage();
                FastLogUtils.iF("FastAPPExecutor", tag);
            });
            return thread;
        }
    }

    /**
     * The executor offers a task to its queue once the core threads are in use, and it starts an
     * extra thread only when offer returns false. This queue's offer therefore decides between
     * growing the pool and queuing. No capacity is passed, so the default LinkedBlockingQueue
     * limit applies.
     */
    private static class BoundedTaskQueue<T> extends LinkedBlockingQueue<T> {
        private static final long serialVersionUID = -750546824421294035L;
        private ThreadPoolExecutor executor;

        BoundedTaskQueue() {
        }

        public void setExecutor(ThreadPoolExecutor executor) {
            this.executor = executor;
        }

        @Override
        public boolean offer(T t) {
            if (executor == null) {
                throw new RejectedExecutionException("The task queue does not have executor!");
            }

            int currentPoolThreadSize = executor.getPoolSize();
            // Fewer busy threads than live threads means an idle worker can take the task from the
            // queue. For example, pool 4 with active 3 means the task is queued.
            if (executor.getActiveCount() < currentPoolThreadSize) {
                return super.offer(t);
            } else if (currentPoolThreadSize < executor.getMaximumPoolSize()) {
                // refuse so that the pool starts a new thread
                return false;
            } else {
                // At the maximum pool size the task waits in the queue for a free thread.
                return super.offer(t);
            }
        }
    }


}
