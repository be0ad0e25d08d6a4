/*
 * Creates threads named prefix-P-thread-N, where P comes from a counter shared by all factories
 * and N from a per-factory counter. The first factory built with "install" yields
 * install-1-thread-1, then install-1-thread-2, and the next factory install-2-thread-1. Each
 * thread is non-daemon, normal priority, and logs uncaught exceptions through
 * PackageExceptionHandler.
 */
package com.huawei.appgallery.packagemanager.impl.utils;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {
    private static final AtomicInteger poolNumber = new AtomicInteger(1);
    private final ThreadGroup group;
    private final String namePrefix;
    private final AtomicInteger threadNumber = new AtomicInteger(1);

    public NamedThreadFactory(String prefix) {
        SecurityManager s = System.getSecurityManager();
        this.group = s != null ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
        this.namePrefix = prefix + "-" + poolNumber.getAndIncrement() + "-thread-";
    }

    @Override
    public Thread newThread(Runnable runnable) {
        // A stack size of 0 leaves the choice to the JVM's default.
        Thread t = new Thread(this.group, runnable, this.namePrefix + this.threadNumber.getAndIncrement(), 0);
        t.setUncaughtExceptionHandler(new PackageExceptionHandler(this.namePrefix));
        // New threads inherit daemon status and priority from the creating thread, so both are
        // reset here.
        if (t.isDaemon()) {
            t.setDaemon(false);
        }
        if (t.getPriority() != 5) {
            t.setPriority(Thread.NORM_PRIORITY);
        }
        return t;
    }
}
