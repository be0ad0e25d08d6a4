package com.huawei.appmarket.support.storage;

import java.util.concurrent.locks.ReentrantLock;

/**
 * One lock for the whole app database, so that a group of reads and writes runs without another
 * thread's changes in between. Reentrant: each lock() is paired with one unlock().
 */
public final class DatabaseLock {
    private static final DatabaseLock INSTANCE = new DatabaseLock();

    private final ReentrantLock lock = new ReentrantLock();

    private DatabaseLock() {
    }

    public static DatabaseLock getInstance() {
        return INSTANCE;
    }

    public void lock() {
        lock.lock();
    }

    public void unlock() {
        lock.unlock();
    }
}
