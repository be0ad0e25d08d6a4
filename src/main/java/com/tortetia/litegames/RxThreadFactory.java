/*
 * Hands out numbered daemon threads, using its own AtomicLong value as the name counter. Each
 * newThread call increments that value atomically, so names stay unique when threads are created
 * concurrently. The first thread is named prefix-1.
 */
package com.tortetia.litegames;

import io.reactivex.rxjava3.annotations.NonNull;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

/**
 * ThreadFactory creating daemon threads named "prefix-counter" with the given priority,
 * optionally as {@link RxThread} instances.
 */
public final class RxThreadFactory extends AtomicLong
        implements ThreadFactory {

    /**
     * Needed because AtomicLong is Serializable.
     */
    private static final long serialVersionUID = -7789753024099756196L;

    final String namePrefix;

    final int priority;

    final boolean customThread;

    public RxThreadFactory(String prefix) {
        this(prefix, Thread.NORM_PRIORITY, false);
    }

    public RxThreadFactory(String prefix, int priority) {
        this(prefix, priority, false);
    }

    public RxThreadFactory(String prefix, int priority, boolean customThread) {
        this.namePrefix = prefix;
        this.priority = priority;
        this.customThread = customThread;
    }

    @Override
    public Thread newThread(@NonNull Runnable r) {
        String name = namePrefix + '-' + incrementAndGet();
        Thread t;
        // customThread only changes the runtime class, so these threads can be recognized with
        // instanceof RxThread.
        if (customThread) {
            t = new RxThread(r, name);
        } else {
            t = new Thread(r, name);
        }
        t.setPriority(priority);
        // Daemon threads do not keep the JVM alive once all non-daemon threads have finished.
        t.setDaemon(true);
        return t;
    }

    @Override
    public String toString() {
        return "RxThreadFactory[" + namePrefix + "]";
    }

    static final class RxThread extends Thread {

        RxThread(Runnable run, String name) {
            super(run, name);
        }

    }
}
