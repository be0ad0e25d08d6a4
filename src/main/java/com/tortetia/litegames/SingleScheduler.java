/*
 * Runs tasks on one ScheduledExecutorService that SchedulerPoolFactory makes from a thread
 * factory, held in an AtomicReference. scheduleDirect submits one wrapped task straight to that
 * executor. createWorker hands out ScheduledWorker instances bound to the executor; each tracks
 * its tasks in a CompositeDisposable2, so disposing a worker disposes its tasks together. In both
 * paths a zero or negative delay submits at once and a positive one schedules. A rejected
 * submission is reported to RxPlugins.onError and answered with EmptyDisposable.INSTANCE.
 */
package com.tortetia.litegames;

import io.reactivex.rxjava3.annotations.NonNull;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Scheduler backed by a ScheduledExecutorService created from a thread factory.
 */
public final class SingleScheduler extends Scheduler2 {
    final ThreadFactory threadFactory;

    final AtomicReference<ScheduledExecutorService> executor;

    /**
     * A zero-thread pool that is shut down as soon as it is created, so any task handed to it is
     * rejected.
     */
    static final ScheduledExecutorService SHUTDOWN_EXECUTOR;
    static {
        SHUTDOWN_EXECUTOR = Executors.newScheduledThreadPool(0);
        SHUTDOWN_EXECUTOR.shutdown();
    }

    /** The name of the system property for setting the thread priority for this Scheduler. */
    static final String KEY_SINGLE_PRIORITY = "rx3.single-priority";

    static final RxThreadFactory SINGLE_THREAD_FACTORY;

    static {
        // The priority property is clamped into the thread priority range: 15 becomes 10, -3
        // becomes 1, and an unset property gives 5.
        int priority = Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY,
                Integer.getInteger(KEY_SINGLE_PRIORITY, Thread.NORM_PRIORITY)));
        SINGLE_THREAD_FACTORY = new RxThreadFactory("RxSingleScheduler", priority, true);
    }

    /**
     * Creates a SingleScheduler with the default thread factory.
     */
    public SingleScheduler() {
        this(SINGLE_THREAD_FACTORY);
    }

    /**
     * Creates a SingleScheduler with the given thread factory.
     * @param threadFactory the ThreadFactory to use
     */
    public SingleScheduler(ThreadFactory threadFactory) {
        this.executor = new AtomicReference<ScheduledExecutorService>();
        this.threadFactory = threadFactory;
        this.executor.lazySet(createExecutor(threadFactory));
    }

    static ScheduledExecutorService createExecutor(ThreadFactory threadFactory) {
        return SchedulerPoolFactory.create(threadFactory);
    }

    @NonNull
    @Override
    public Scheduler2.Worker createWorker() {
        // Each worker keeps the executor that was present when the worker was created.
        return new ScheduledWorker(executor.get());
    }


    @NonNull
    @Override
    public Disposable2 scheduleDirect(@NonNull Runnable run, long delay, TimeUnit unit) {
        FutureTaskWrapper task = new FutureTaskWrapper(RxPlugins.onSchedule(run), true);
        try {
            Future<?> f;
            if (delay <= 0) {
                f = executor.get().submit(task);
            } else {
                f = executor.get().schedule(task, delay, unit);
            }
            task.setFuture(f);
            return task;
        } catch (RejectedExecutionException ex) {
            RxPlugins.onError(ex);
            return EmptyDisposable.INSTANCE;
        }
    }


    static final class ScheduledWorker extends Scheduler2.Worker {
        final ScheduledExecutorService executor;
        final CompositeDisposable2 tasks;

        volatile boolean disposed;

        ScheduledWorker(ScheduledExecutorService executor) {
            this.executor = executor;
            this.tasks = new CompositeDisposable2();
        }

        @NonNull
        @Override
        public Disposable2 schedule2(@NonNull Runnable run, long delay, @NonNull TimeUnit unit) {
            // Once disposed, a worker accepts nothing and hands back the empty disposable without
            // touching the executor.
            if (disposed) {
                return EmptyDisposable.INSTANCE;
            }

            run = RxPlugins.onSchedule(run);

            ScheduledRunnable task = new ScheduledRunnable(run, tasks);
            tasks.shouldHide(task);

            try {
                Future<?> f;
                if (delay <= 0) {
                    f = executor.submit((Callable<Object>)task);
                } else {
                    f = executor.schedule((Callable<Object>)task, delay, unit);
                }
                task.setFuture(f);
                return task;
            } catch (RejectedExecutionException ex) {
                // A rejection disposes the whole worker, so its other tasks are disposed and later
                // schedule2 calls return the empty disposable at once.
                dispose();
                RxPlugins.onError(ex);
                return EmptyDisposable.INSTANCE;
            }
        }


        @Override
        public void dispose() {
            if (!disposed) {
                // The flag is set before the tasks are disposed, so schedule2 calls that see it
                // return early.
                disposed = true;
                tasks.dispose();
            }
        }

    }

}
