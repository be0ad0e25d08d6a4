/*
 * Scheduler that runs work on the calling thread. scheduleDirect runs a task immediately, or after
 * sleeping the caller for the delay. Each worker keeps a priority queue ordered by due time, then
 * by sequence number. The caller whose enqueue raises wip from zero drains the queue, including
 * tasks added meanwhile by reentrant or other-thread calls. Those other callers return at once
 * with a handle that can cancel their task. Delayed tasks sleep the draining thread until they are
 * due, and disposing the worker ends the drain and drops the queue.
 */
package com.tortetia.litegames;

import io.reactivex.rxjava3.annotations.NonNull;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class TrampolineScheduler extends Scheduler2 {

    /**
     * Shared instance, and the constructor is package-private.
     */
    private static final TrampolineScheduler INSTANCE = new TrampolineScheduler();

    TrampolineScheduler() {
    }

    public static TrampolineScheduler getInstance() {
        return INSTANCE;
    }

    @NonNull
    @Override
    public Worker createWorker() {
        return new TrampolineWorker();
    }

    @NonNull
    @Override
    public Disposable2 scheduleDirect(@NonNull Runnable run) {
        // Runs on the caller's thread before returning.
        RxPlugins.onSchedule(run).run();
        return NoOpDisposable.INSTANCE;
    }

    @NonNull
    @Override
    public Disposable2 scheduleDirect(@NonNull Runnable run, long delay, TimeUnit unit) {
        // Blocks the caller for the whole delay. An interrupt restores the interrupt flag, reports
        // the error and skips the task.
        try {
            unit.sleep(delay);
            RxPlugins.onSchedule(run).run();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            RxPlugins.onError(e);
        }
        return NoOpDisposable.INSTANCE;
    }

    static final class SleepingRunnable implements Runnable {
        private final Runnable decoratedRun;
        private final TrampolineWorker trampolineWorker;
        private final long execTime;

        SleepingRunnable(Runnable decoratedRun, TrampolineWorker trampolineWorker, long execTime) {
            this.decoratedRun = decoratedRun;
            this.trampolineWorker = trampolineWorker;
            this.execTime = execTime;
        }

        @Override
        public void run() {
            // Disposal is checked before and after sleeping, so a worker disposed during the sleep
            // does not run the task. For example, execTime 1500 and now 1000 give a 500 ms sleep.
            if (!trampolineWorker.disposed) {

                long t = trampolineWorker.now(TimeUnit.MILLISECONDS);

                if (execTime > t) {
                    try {
                        Thread.sleep(execTime - t);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        RxPlugins.onError(e);
                        return;
                    }
                }

                if (!trampolineWorker.disposed) {
                    decoratedRun.run();
                }
            }
        }
    }

    static final class TimedRunnable implements Comparable<TimedRunnable> {
        final Runnable runnable;

        final long execTime;

        final int count;

        /**
         * Set by CancelTaskRunnable, and the drain loop skips any task with this flag set.
         */
        volatile boolean disposed;

        TimedRunnable(Runnable runnable, Long execTime, int count) {
            this.runnable = runnable;
            this.execTime = execTime;
            this.count = count;
        }

        @Override
        public int compareTo(TimedRunnable o) {
            // Earlier due times go first, and ties fall back to the sequence count. For example,
            // two tasks due at 1000 with counts 3 and 4 run 3 first.
            int timeCompare = Long.compare(execTime, o.execTime);
            if (timeCompare == 0) {
                return Integer.compare(count, o.count);
            }
            return timeCompare;
        }
    }

    static final class TrampolineWorker extends Worker implements Disposable2 {

        final PriorityBlockingQueue<TimedRunnable> queue;
        /**
         * Count of enqueue signals not yet handled. A non-zero value means some thread is
         * draining.
         */
        private final AtomicInteger wip;
        /**
         * Gives each queued task a rising sequence number used to break ties.
         */
        final AtomicInteger counter;
        volatile boolean disposed;

        TrampolineWorker() {
            this.queue = new PriorityBlockingQueue<>();
            this.wip = new AtomicInteger();
            this.counter = new AtomicInteger();
        }

        @NonNull
        @Override
        public Disposable2 schedule(@NonNull Runnable run) {
            // An immediate task is due now, so it runs after any earlier-due tasks already queued.
            return enqueue(run, now(TimeUnit.MILLISECONDS));
        }

        @NonNull
        @Override
        public Disposable2 schedule(@NonNull Runnable run, long delay, @NonNull TimeUnit unit) {
            // For example, now 10000 ms and a 2 s delay give execTime 12000, which is also the
            // queue key.
            long execTime = now(TimeUnit.MILLISECONDS) + unit.toMillis(delay);
            return enqueue(new SleepingRunnable(run, this, execTime), execTime);
        }

        Disposable2 enqueue(Runnable run, long execTime) {
            // A disposed worker drops new tasks without queuing them.
            if (disposed) {
                return NoOpDisposable.INSTANCE;
            }

            TimedRunnable timedRunnable = new TimedRunnable(run, execTime, counter.incrementAndGet());

            queue.add(timedRunnable);

            // Only the caller that moves wip from 0 drains. On an empty poll, missed is
            // subtracted, and a non-zero remainder means others enqueued meanwhile. For example,
            // wip 2 and an empty poll give addAndGet(-1) = 1, so polling continues. The next empty
            // poll reaches 0 and returns.
            if (wip.getAndIncrement() == 0) {
                int missed = 1;
                while (!disposed) {
                    timedRunnable = queue.poll();
                    if (timedRunnable == null) {
                        missed = wip.addAndGet(-missed);
                        if (missed == 0) {
                            return NoOpDisposable.INSTANCE;
                        }
                    } else {
                        if (!timedRunnable.disposed) {
                            timedRunnable.runnable.run();
                        }
                    }
                }
                // Reached only after disposal, so queued tasks are dropped.
                queue.clear();
                return NoOpDisposable.INSTANCE;
            } else {
                // The draining caller's own task has already run or been dropped, so only callers
                // whose task waits for another drain get a cancel handle.
                return Disposables.fromRunnable(new CancelTaskRunnable(timedRunnable));
            }
        }

        @Override
        public void dispose() {
            // Only sets the flag. The drain loop and SleepingRunnable react when they next check
            // it.
            disposed = true;
        }

        final class CancelTaskRunnable implements Runnable {
            final TimedRunnable timedRunnable;

            CancelTaskRunnable(TimedRunnable timedRunnable) {
                this.timedRunnable = timedRunnable;
            }

            @Override
            public void run() {
                // Flagging before removal means that a drain which has already polled the task
                // still skips it, provided it checks the flag afterwards.
                timedRunnable.disposed = true;
                queue.remove(timedRunnable);
            }
        }
    }
}
