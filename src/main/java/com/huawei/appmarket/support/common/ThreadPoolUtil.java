package com.huawei.appmarket.support.common;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The shared thread pools of the store: server requests run on CORE_THREAD_POOL, or one after the
 * other on SERIAL_THREAD; list pages load on their own pools, and file uploads one at a time.
 */
public final class ThreadPoolUtil {
    private static final int KEEP_ALIVE_SECONDS = 10;

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    public static final ThreadPoolExecutor CORE_THREAD_POOL =
            create(Math.max(2, CPU_COUNT), "CoreThreadPool");

    public static final ThreadPoolExecutor SERIAL_THREAD = create(1, "SerialThread");

    public static final ThreadPoolExecutor APP_LIST_THREAD_POOL = create(2, "AppListThreadPool");

    public static final ThreadPoolExecutor COMMON_LIST_THREAD_POOL = create(2, "CommonListThreadPool");

    public static final ThreadPoolExecutor UPLOAD_FILE_THREAD = create(1, "UploadFileThread");

    private ThreadPoolUtil() {
    }

    /**
     * A pool of {@code size} threads over an unbounded queue; idle threads end after a while.
     */
    private static ThreadPoolExecutor create(int size, String name) {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(size, size, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(), new NamedThreadFactory(name));
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    private static final class NamedThreadFactory implements ThreadFactory {
        private final AtomicInteger count = new AtomicInteger();

        private final String name;

        NamedThreadFactory(String name) {
            this.name = name;
        }

        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, name + "-" + count.incrementAndGet());
        }
    }
}
