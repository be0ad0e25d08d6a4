/*
 * Wraps a one-thread ThreadPoolExecutor under a name and passes every ExecutorService call
 * straight to it, so callers can use a Worker as a plain executor. WorkerFactory is a lazily
 * created singleton that keeps one Worker per name in a concurrent map. getWorker returns the
 * cached worker, or builds a new pool when there is none or the cached one is shut down or
 * terminated. shutdownWorker stops a named pool with shutdownNow and drops it from the map.
 * Creating the singleton and creating or removing a worker all synchronize on the same static
 * lock, so creation and removal for a name never interleave.
 */
package com.huawei.fastapp.app.creator;

import androidx.annotation.NonNull;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Worker class
 */
public class Worker implements ExecutorService {
    /**
     * Core and maximum size of 1 give one thread, so a worker's tasks run one at a time in the
     * order they were queued.
     */
    private static final int CORE_POOL_SIZE = 1;

    /**
     * Keep-alive applies only to threads above the core size; with core equal to max, the single
     * thread is kept while idle.
     */
    private static final int KEEP_ALIVE_TIME = 0;

    private static final int MAX_POOL_SIZE = 1;

    private String name;

    private ExecutorService service;

    public ExecutorService getService() {
        return service;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean awaitTermination(long time, TimeUnit unit) throws InterruptedException {
        return service.awaitTermination(time, unit);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        if (!(o instanceof Worker)) {
            return false;
        }
        Worker worker = (Worker) o;
        return Objects.equals(name, worker.name) && Objects.equals(service, worker.service);
    }

    @Override
    public void execute(Runnable command) {
        service.execute(command);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, service);
    }

    @Override
    public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> collection) throws InterruptedException {
        return service.invokeAll(collection);
    }

    @Override
    public <T> T invokeAny(Collection<? extends Callable<T>> collection) throws ExecutionException, InterruptedException {
        return service.invokeAny(collection);
    }

    @Override
    public boolean isShutdown() {
        return service.isShutdown();
    }

    @Override
    public boolean isTerminated() {
        return service.isTerminated();
    }

    @Override
    public void shutdown() {
        service.shutdown();
    }

    @Override
    public List<Runnable> shutdownNow() {
        return service.shutdownNow();
    }

    @Override
    public Future<?> submit(Runnable task) {
        return service.submit(task);
    }

    @Override
    public String toString() {
        return "Worker{"
                + "name='"
                + name
                + '\''
                + ", service="
                + service
                + '}';
    }

    private Worker(@NonNull String name, @NonNull ExecutorService service) {
        this.name = name;
        this.service = service;
    }

    @Override
    public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> collection, long time, TimeUnit unit)
            throws InterruptedException {
        return service.invokeAll(collection, time, unit);
    }

    @Override
    public <T> T invokeAny(Collection<? extends Callable<T>> collection, long time, TimeUnit unit)
            throws ExecutionException, InterruptedException, TimeoutException {
        return service.invokeAny(collection, time, unit);
    }

    @Override
    public <T> Future<T> submit(Runnable task, T result) {
        return service.submit(task, result);
    }

    @Override
    public <T> Future<T> submit(Callable<T> task) {
        return service.submit(task);
    }

    /**
     * Worker Factory
     */
    public static class WorkerFactory {
        private static final String THREAD_NAME_PREFIX = "CREATOR-WORKER";

        /**
         * volatile lets the unsynchronized first null check in getInstance see a fully built
         * factory.
         */
        private static volatile WorkerFactory instance;

        private static final Object lock = new Object();

        /**
         * Keyed by worker name; lookups need no lock, while creation and removal run under lock.
         */
        private Map<String, Worker> workers = new ConcurrentHashMap<>();

        private WorkerFactory() {}

        public static WorkerFactory getInstance() {
            // Double-checked locking: the second null check under lock stops two threads that both
            // saw null from each creating a factory.
            if (instance == null) {
                synchronized (lock) {
                    if (instance == null) {
                        instance = new WorkerFactory();
                    }
                }
            }
            return instance;
        }

        /**
         * 停止异步执行工作线程
         *
         * @param name 工作线程名称
         */
        public void shutdownWorker(String name) {
            // Early exit without the lock for unknown names; the entry is read again under lock
            // because another thread may have removed or replaced it meanwhile.
            if (workers.get(name) == null) {
                return;
            }
            synchronized (lock) {
                Worker worker = workers.get(name);
                if (worker != null) {
                    // shutdownNow interrupts the running task and drops queued ones; removing the
                    // entry makes the next getWorker for this name build a new pool.
                    worker.shutdownNow();
                    workers.remove(name);
                }
            }
        }

        /**
         * 获取工作线程
         *
         * @param name 工作线程名称
         * @return 线程池
         */
        public Worker getWorker(@NonNull String name) {
            Worker worker = workers.get(name);
            // A cached worker that was stopped through its own shutdown call, rather than
            // shutdownWorker, counts as missing here and is replaced.
            if (worker == null || worker.isShutdown() || worker.isTerminated()) {
                synchronized (lock) {
                    worker = workers.get(name);
                    // Re-checked under lock so two threads asking for the same dead or absent name
                    // create only one pool.
                    if (worker == null || worker.isShutdown() || worker.isTerminated()) {
                        // The LinkedBlockingQueue has no capacity bound, so rejection, and with it
                        // CallerRunsPolicy, comes into play only once the pool is shut down; the
                        // worker name and prefix go to NamedThreadFactory.
                        ExecutorService processor = new ThreadPoolExecutor(
                                CORE_POOL_SIZE,
                                MAX_POOL_SIZE,
                                KEEP_ALIVE_TIME,
                                TimeUnit.SECONDS,
                                new LinkedBlockingQueue<>(),
                                new NamedThreadFactory(name, THREAD_NAME_PREFIX),
                                new ThreadPoolExecutor.CallerRunsPolicy());
                        worker = new Worker(name, processor);
                        // put overwrites a dead worker left under the same key.
                        workers.put(name, worker);
                    }
                }
            }

            return worker;
        }
    }
}
