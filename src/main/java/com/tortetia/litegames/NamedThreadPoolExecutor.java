/*
 * Runs tasks on a fixed-size pool whose threads have readable names and can be recognized later.
 * The factory records the id of each thread it creates, and isPoolThread checks the calling thread
 * against that record. The queue is unbounded, so extra tasks wait for one of the poolSize threads
 * rather than growing the pool.
 */
package com.tortetia.litegames;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadPoolExecutor implements Executor {

    private final Executor executor;
    private final NamedThreadFactory threadFactory;

    public NamedThreadPoolExecutor(String executorName, int poolSize) {
        threadFactory = new NamedThreadFactory(executorName);
        executor = new ThreadPoolExecutor(poolSize, poolSize, 0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(), threadFactory);
    }

    public boolean isPoolThread() {
        return threadFactory.isCurrentThreadCreated();
    }

    @Override
    public void execute(Runnable command) {
        executor.execute(command);
    }

    private static class NamedThreadFactory implements ThreadFactory {

        /**
         * This counter is shared by every factory, so each executor gets its own pool number. For
         * example, two executors both named "io" get the prefixes io-pool-1-thread- and
         * io-pool-2-thread-.
         */
        private static final AtomicInteger poolCounter = new AtomicInteger(1);
        private final AtomicInteger threadCounter = new AtomicInteger(1);
        private final ThreadGroup group;
        private final String namePrefix;
        private final Set<Long> createdThreadIds = new HashSet<>();

        public NamedThreadFactory(String executorName) {
            SecurityManager s = System.getSecurityManager();
            group = s != null ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
            namePrefix = executorName + "-pool-" +
                    poolCounter.getAndIncrement() +
                    "-thread-";
        }

        private boolean isCurrentThreadCreated() {
            Thread thread = Thread.currentThread();
            return createdThreadIds.contains(thread.getId());
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(group, r,
                    namePrefix + threadCounter.getAndIncrement(), 0L);
            // A new thread takes its daemon flag and priority from the thread that creates it;
            // these resets make each pool thread non-daemon at normal priority.
            if (t.isDaemon()) {
                t.setDaemon(false);
            }
            if (t.getPriority() != Thread.NORM_PRIORITY) {
                t.setPriority(Thread.NORM_PRIORITY);
            }
            createdThreadIds.add(t.getId());
            return t;
        }
    }
}
