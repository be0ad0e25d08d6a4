/*
 * Queues tasks handed to an executor and later replays them as one batch. The constructor attaches
 * this helper as the executor's interceptor and starts collecting, so take keeps each non-null
 * task it is offered. flush stops collecting and schedules a single job on FastAPPExecutor. That
 * job runs the queued tasks in order while holding QASDKEngine's flush lock, then marks the engine
 * flushed and wakes any waiters. Once the job is scheduled, flush detaches the helper from the
 * executor.
 */
package com.huawei.quickapp.framework.utils.batch;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QASDKEngine;
import com.huawei.quickapp.framework.utils.Trace;
import com.huawei.fastapp.executor.FastAPPExecutor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class BatchOperationHelper implements Interceptor {
    private static final String TAG = "BatchOperationHelper";

    private boolean isCollecting;

    /**
     * Synchronized because take and the flush job may touch the list from different threads.
     */
    private final List<Runnable> mPendingTasks = Collections.synchronizedList(new ArrayList<Runnable>());

    private final BatchExecutor mExecutor;

    public BatchOperationHelper(BatchExecutor executor) {
        this.mExecutor = executor;
        mExecutor.setInterceptor(this);
        isCollecting = true;
    }

    public void flush() {
        // Cleared before scheduling so take refuses new tasks from here on, even before the
        // interceptor is detached below.
        isCollecting = false;
        final Runnable task = new Runnable() {
            @Override
            public void run() {
                synchronized (QASDKEngine.M_FLUSH_LOCK) {
                    Trace.beginSection("batch flush task");
                    final long start = System.currentTimeMillis();
                    FastLogUtils.iF("batch flush all UI&APIs begin");
                    Runnable task = null;
                    for (Iterator<Runnable> iterator = mPendingTasks.iterator(); iterator.hasNext(); ) {
                        task = iterator.next();
                        if (null != task) {
                            // An Exception from one task is logged and the later tasks still run;
                            // every entry, whether null, failed or run, is removed after its turn.
                            try {
                                task.run();
                            } catch (Exception e) {
                                FastLogUtils.eF(TAG, "execute mPendingTasks with exception");
                            }
                        }
                        iterator.remove();
                    }
                    FastLogUtils.iF("batch flush all UI&APIs finish cost " + (System.currentTimeMillis() - start));
                    // The flag is set before notifyAll, so threads woken on the lock already see
                    // it.
                    QASDKEngine.setIsFlushed(true);
                    QASDKEngine.M_FLUSH_LOCK.notifyAll();
                    Trace.endSection();
                }
            }
        };

        FastLogUtils.w("batch flush use batch async");
        FastAPPExecutor.getExecutor().execute(task);
        mExecutor.setInterceptor(null);
    }

    @Override
    public boolean take(Runnable task) {
        if (isCollecting && task != null) {
           mPendingTasks.add(task);
           return true;
        }
        return false;
    }
}
