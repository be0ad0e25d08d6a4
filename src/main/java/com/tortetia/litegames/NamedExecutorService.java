/*
 * Wraps an ExecutorService together with a name and forwards every ExecutorService call to the
 * wrapped service. A lazily created singleton factory keeps one wrapper per session name, each
 * over a single-thread pool. It replaces a wrapper whose pool has been shut down or has
 * terminated. The constructor is private, so instances come only from
 * NamedExecutorServiceFactory.getInstance().getOrCreate(session).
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

/**
 * provides ExecutorService with a name.
 */
public class NamedExecutorService implements ExecutorService {
    /**
     * All lifecycle and submission calls go straight to this executor, so shutting down the
     * wrapper shuts down the pool itself.
     */
    private final ExecutorService service;
    private final String name;

    private NamedExecutorService(@NonNull String name, @NonNull ExecutorService service) {
        this.name = name;
        this.service = service;
    }

    @Override
    public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
        return service.awaitTermination(timeout, unit);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The exact class is compared, so an instance of a subclass is never equal to a
        // NamedExecutorService.
        if (o == null || NamedExecutorService.class != o.getClass()) {
            return false;
        }
        NamedExecutorService that = (NamedExecutorService) o;
        // Two wrappers are equal only when both the name and the service match; two different
        // names over the same pool are not equal.
        return Objects.equals(name, that.name) && Objects.equals(service, that.service);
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
    public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks) throws InterruptedException {
        return service.invokeAll(tasks);
    }

    @Override
    public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit) throws InterruptedException {
        return service.invokeAll(tasks, timeout, unit);
    }

    @Override
    public <T> T invokeAny(Collection<? extends Callable<T>> tasks) throws ExecutionException, InterruptedException {
        return service.invokeAny(tasks);
    }

    @Override
    public <T> T invokeAny(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit) throws ExecutionException, InterruptedException, TimeoutException {
        return service.invokeAny(tasks, timeout, unit);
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
    public <T> Future<T> submit(Runnable task, T result) {
        return service.submit(task, result);
    }

    @Override
    public <T> Future<T> submit(Callable<T> task) {
        return service.submit(task);
    }

    /**
     * Produces text such as Worker{name='sync', service=...}, with the wrapped service's own
     * toString appended.
     */
    public String toString() {
        return "Worker{" +
                "name='" + name + '\'' +
                ", service=" + service +
                '}';
    }

    /**
     * ExecutorService creation factory.
     */
    public static class NamedExecutorServiceFactory {
        /**
         * The field is volatile so that the double-checked locking in getInstance publishes a
         * fully constructed factory to other threads.
         */
        private static volatile NamedExecutorServiceFactory instance;
        /**
         * This single static lock guards both singleton creation and the creation of each
         * session's executor.
         */
        private static final Object lock = new Object();
        private Map<String, NamedExecutorService> sessions;

        private NamedExecutorServiceFactory() {
            this.sessions = new ConcurrentHashMap<>();
        }

        /**
         * NamedExecutorServiceFactory creation method with singleton.
         *
         * @return instance
         */
        public static NamedExecutorServiceFactory getInstance() {
            if (null == instance) {
                synchronized (lock) {
                    if (null == instance) {
                        instance = new NamedExecutorServiceFactory();
                    }
                }
            }
            return instance;
        }

        /**
         * Gets the named single-thread executor service, creating a new one if none is found
         * or the existing one is shut down.
         *
         * @param session the named of ExecutorService
         * @return named executor service
         */
        public NamedExecutorService getOrCreate(@NonNull String session) {
            NamedExecutorService ns = sessions.get(session);
            // The first check runs without the lock for speed. The repeated check inside the lock
            // makes two threads that race on the same missing or dead session create only one
            // pool.
            if (ns == null || ns.isShutdown() || ns.isTerminated()) {
                synchronized (lock) {
                    ns = sessions.get(session);
                    if (ns == null || ns.isShutdown() || ns.isTerminated()) {
                        // One core and one maximum thread over an unbounded queue run tasks one at
                        // a time in submission order. Each worker thread is given a factory built
                        // from the session name plus "-CREATOR-WORKER". CallerRunsPolicy applies
                        // only to rejected tasks.
                        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(1, 1, 0L,
                                TimeUnit.SECONDS, new LinkedBlockingQueue(), new NamedThreadFactory(session + "-CREATOR-WORKER"), new ThreadPoolExecutor.CallerRunsPolicy());
                        ns = new NamedExecutorService(session, threadPoolExecutor);
                        sessions.put(session, ns);
                    }
                }
            }
            // The map is read again rather than returning ns, so the caller gets whatever entry is
            // stored for the session at this moment.
            return sessions.get(session);
        }
    }
}
