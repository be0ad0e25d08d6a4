/*
 * Pairs an ExecutorService with a name, and each overridden method forwards unchanged to that
 * service. The nested ExecutorRegistry is a lazily created singleton that keeps one executor per
 * name. Each executor is backed by a single-thread pool with an unbounded queue. A name's executor
 * is replaced once it is shut down or terminated. equals and hashCode use both the name and the
 * wrapped service.
 */
package com.tortetia.litegames;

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

public class NamedExecutor implements ExecutorService {
    private String name;
    private ExecutorService delegate;

    @Override
    public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
        return delegate.awaitTermination(timeout, unit);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        NamedExecutor namedExecutor = (NamedExecutor) o;
        // Equal only when the names and delegates are both equal. For the ThreadPoolExecutor the
        // registry creates, delegate equality is identity.
        return Objects.equals(name, namedExecutor.name) && Objects.equals(delegate, namedExecutor.delegate);
    }

    @Override
    public void execute(Runnable command) {
        delegate.execute(command);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, delegate);
    }

    @Override
    public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks) throws InterruptedException {
        return delegate.invokeAll(tasks);
    }

    @Override
    public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit) throws InterruptedException {
        return delegate.invokeAll(tasks, timeout, unit);
    }

    @Override
    public <T> T invokeAny(Collection<? extends Callable<T>> tasks) throws ExecutionException, InterruptedException {
        return delegate.invokeAny(tasks);
    }

    @Override
    public <T> T invokeAny(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit) throws ExecutionException, InterruptedException, TimeoutException {
        return delegate.invokeAny(tasks, timeout, unit);
    }

    @Override
    public boolean isShutdown() {
        return delegate.isShutdown();
    }

    @Override
    public boolean isTerminated() {
        return delegate.isTerminated();
    }

    @Override
    public void shutdown() {
        delegate.shutdown();
    }

    @Override
    public List<Runnable> shutdownNow() {
        return delegate.shutdownNow();
    }

    @Override
    public Future<?> submit(Runnable task) {
        return delegate.submit(task);
    }

    @Override
    public <T> Future<T> submit(Runnable task, T result) {
        return delegate.submit(task, result);
    }

    @Override
    public <T> Future<T> submit(Callable<T> task) {
        return delegate.submit(task);
    }

    @Override
    public String toString() {
        // Produces e.g. Worker{name='io', service=...}, using the delegate's own toString.
        return "Worker{" +
                "name='" + name + '\'' +
                ", service=" + delegate +
                '}';
    }

    /**
     * Private, so instances come only from ExecutorRegistry.getExecutor, which creates the pool it
     * passes in.
     */
    private NamedExecutor(@NonNull String name, @NonNull ExecutorService service) {
        this.name = name;
        this.delegate = service;
    }

    public static class ExecutorRegistry {
        /**
         * volatile so the double-checked locking in getInstance publishes a fully constructed
         * registry.
         */
        private static volatile ExecutorRegistry instance;
        /**
         * A single static lock guards both singleton creation and executor replacement, so
         * slow-path calls for different names wait on each other.
         */
        private static final Object lock = new Object();
        /**
         * A concurrent map lets getExecutor's fast path read without taking the lock.
         */
        private Map<String, NamedExecutor> executors = new ConcurrentHashMap<>();

        private ExecutorRegistry() {

        }

        public static ExecutorRegistry getInstance() {
            if (instance == null) {
                synchronized (lock) {
                    if (instance == null) {
                        instance = new ExecutorRegistry();
                    }
                }
            }
            return instance;
        }

        public NamedExecutor getExecutor(@NonNull String name) {
            NamedExecutor executor = executors.get(name);
            // A shut-down or terminated entry counts as missing, so shutting down a name's
            // executor makes the next call for that name build a fresh one.
            if (executor == null || executor.isShutdown() || executor.isTerminated()) {
                synchronized (lock) {
                    executor = executors.get(name);
                    // Re-checked under the lock so two threads that both missed do not each create
                    // a pool. The second thread sees the first thread's entry.
                    if (executor == null || executor.isShutdown() || executor.isTerminated()) {
                        // Core and maximum size 1 give one worker thread, so tasks for a name run
                        // in submission order. With the unbounded queue, submissions are rejected
                        // only after shutdown, and CallerRunsPolicy then discards the task.
                        ThreadPoolExecutor threadPool = new ThreadPoolExecutor(1, 1, 0L,
                                TimeUnit.SECONDS, new LinkedBlockingQueue<>(),
                                new com.huawei.fastapp.app.creator.NamedThreadFactory(name, "CREATOR-WORKER"),
                                new ThreadPoolExecutor.CallerRunsPolicy());
                        executor = new NamedExecutor(name, threadPool);
                        executors.put(name, executor);
                    }
                }
            }

            // Reads the map again instead of returning the local variable, so the caller gets
            // whatever entry the map holds now.
            return executors.get(name);
        }
    }
}
