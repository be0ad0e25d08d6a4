/*
 * Holds report Runnables in one shared list until executeCachedReports runs them once, in
 * insertion order. After that, cacheReportRunnable runs each new Runnable at once on the caller's
 * thread instead of storing it. Both methods read the volatile hasExecuted flag, then take the
 * lock and read it again. A Runnable that passes the locked check is either queued before the
 * drain empties the list or run directly after it. clearCache and resetExecutedFlag turn buffering
 * back on, and getCacheStatus returns a snapshot of the size and the flag.
 */
package com.huawei.quickgame.quickmodule.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.fastapp.utils.FastLogUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 回传事件缓存管理器
 * 用于缓存回传事件，并在调用executeCachedReports后执行这些回传事件
 */
public class LiteModeReportCacheManager {

    private static final String TAG = "LiteModeReportCacheManager";

    // 缓存回传事件的Queue
    private final List<Runnable> cachedReportRunnables = new CopyOnWriteArrayList<>();

    // 缓存大小限制
    private static final int MAX_CACHE_SIZE = 100;

    // 单例实例
    private static volatile LiteModeReportCacheManager instance = null;

    // 是否已执行过回传事件
    private volatile boolean hasExecuted = false;

    // 数据同步锁
    private final Object lock = new Object();

    /**
     * 单例模式获取实例
     *
     * @return 缓存管理器实例
     */
    @NonNull
    public static LiteModeReportCacheManager getInstance() {
        // Double-checked locking: the unlocked read avoids locking once the instance exists, and
        // volatile makes the fully built object visible to other threads.
        if (instance == null) {
            synchronized (LiteModeReportCacheManager.class) {
                if (instance == null) {
                    instance = new LiteModeReportCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * 私有构造函数
     */
    private LiteModeReportCacheManager() {
        // 防止外部实例化
    }

    /**
     * 缓存回传事件Runnable
     *
     * @param runnable 回传执行的Runnable
     */
    public void cacheReportRunnable(@Nullable Runnable runnable) {
        // Null is logged and dropped, so the drain loop never meets a null element.
        if (runnable == null) {
            FastLogUtils.wF(TAG, "Runnable is null, skip caching");
            return;
        }

        // 已执行过回传时直接执行
        if (hasExecuted) {
            FastLogUtils.iF(TAG, "Catchup done, execute directly");
            // Fast path without the lock; an exception from the Runnable is logged and swallowed,
            // so the caller never sees it.
            try {
                runnable.run();
            } catch (Exception e) {
                FastLogUtils.eF(TAG, "Direct execute failed", e);
            }
            return;
        }

        synchronized (lock) {
            try {
                // Rechecked under the lock because executeCachedReports may have set the flag
                // after the first check; without this the Runnable would be added to an already
                // drained list and never run.
                if (hasExecuted) {
                    FastLogUtils.iF(TAG, "Catchup done, execute directly");
                    runnable.run();
                    return;
                }

                // 检查缓存大小
                if (cachedReportRunnables.size() >= MAX_CACHE_SIZE) {
                    // With MAX_CACHE_SIZE at 100, the 101st Runnable while buffering is logged and
                    // discarded; it is neither queued nor run later.
                    FastLogUtils.wF(TAG, "Cache full, reject, size=" + cachedReportRunnables.size());
                    return;
                }

                cachedReportRunnables.add(runnable);
                FastLogUtils.iF(TAG, "Cache runnable, size=" + cachedReportRunnables.size());

            } catch (OutOfMemoryError error) {
                FastLogUtils.eF(TAG, "OOM, cannot cache", error);
                // 内存不足时清空部分旧缓存
                if (cachedReportRunnables.size() > MAX_CACHE_SIZE / 10) {
                    // Drops the oldest MAX_CACHE_SIZE / 10 = 10 entries, and only when more than
                    // 10 are held; the Runnable being cached is not retried.
                    cachedReportRunnables.subList(0, MAX_CACHE_SIZE / 10).clear();
                }
            } catch (Exception e) {
                FastLogUtils.eF(TAG, "Cache exception", e);
            }
        }
    }

    /**
     * 清空缓存
     */
    public void clearCache() {
        synchronized (lock) {
            try {
                cachedReportRunnables.clear();
                // Also resets hasExecuted, so later Runnables are buffered again until the next
                // executeCachedReports call.
                hasExecuted = false;
                FastLogUtils.iF(TAG, "Cache cleared");
            } catch (Exception e) {
                FastLogUtils.eF(TAG, "Clear cache exception", e);
            }
        }
    }

    /**
     * 执行缓存的回传事件（catchup）
     */
    public void executeCachedReports() {
        if (hasExecuted) {
            FastLogUtils.wF(TAG, "Catchup already done, skip");
            return;
        }

        synchronized (lock) {
            if (hasExecuted) {
                FastLogUtils.wF(TAG, "Catchup already done, skip");
                return;
            }

            // Set before the loop and even for an empty list, so later calls are skipped and a
            // cacheReportRunnable call that reaches its locked recheck runs directly.
            hasExecuted = true;

            if (cachedReportRunnables.isEmpty()) {
                FastLogUtils.iF(TAG, "No events to catchup");
                return;
            }

            FastLogUtils.iF(TAG, "Start catchup, count=" + cachedReportRunnables.size());

            int successCount = 0;
            int failureCount = 0;

            // Runs on the calling thread while holding the lock; a throwing Runnable is counted
            // and logged and does not stop the rest.
            for (Runnable runnable : cachedReportRunnables) {
                try {
                    runnable.run();
                    successCount++;
                } catch (Exception e) {
                    failureCount++;
                    FastLogUtils.eF(TAG, "Catchup runnable failed: " + e.getMessage(), e);
                }
            }

            // Cleared after the loop, so each queued Runnable runs at most once.
            cachedReportRunnables.clear();
            FastLogUtils.iF(TAG, "Catchup done, success=" + successCount + ", failure=" + failureCount);
        }
    }

    /**
     * 获取缓存状态信息
     *
     * @return 缓存状态信息
     */
    @Nullable
    public CacheStatus getCacheStatus() {
        synchronized (lock) {
            try {
                // Built under the lock so size and flag agree; the timestamp is the wall-clock
                // time of this call.
                CacheStatus status = new CacheStatus();
                status.cacheSize = cachedReportRunnables.size();
                status.hasExecuted = hasExecuted;
                status.timestamp = System.currentTimeMillis();
                return status;
            } catch (Exception e) {
                FastLogUtils.eF(TAG, "Get cache status exception", e);
                return null;
            }
        }
    }

    /**
     * 缓存状态类
     */
    public static class CacheStatus {
        public int cacheSize;
        public boolean hasExecuted;
        public long timestamp;
    }

    /**
     * 重置执行标志
     */
    public void resetExecutedFlag() {
        synchronized (lock) {
            try {
                // Unlike clearCache, keeps queued Runnables; it only turns buffering back on for
                // the next executeCachedReports.
                hasExecuted = false;
                FastLogUtils.iF(TAG, "Executed flag reset");
            } catch (Exception e) {
                FastLogUtils.eF(TAG, "Reset flag exception", e);
            }
        }
    }
}
