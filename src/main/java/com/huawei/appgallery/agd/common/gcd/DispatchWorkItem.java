package com.huawei.appgallery.agd.common.gcd;

import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * A block with its QoS and priority, queued once on a {@link DispatchWorkQueue}. Concurrent items
 * run by priority, then in the order they were queued.
 */
public class DispatchWorkItem implements Runnable, Comparable<DispatchWorkItem> {
    private static final String TAG = "DispatchWorkItem";

    private final DispatchQoS qos;

    private final DispatchPriority priority;

    private final DispatchBlock block;

    private int blockID;

    private boolean executed;

    public DispatchWorkItem(DispatchQoS qos, DispatchPriority priority, DispatchBlock block) {
        this.qos = qos;
        this.priority = priority == null ? DispatchPriority.NORMAL : priority;
        this.block = block;
    }

    public DispatchQoS getQos() {
        return qos;
    }

    public DispatchBlock getBlock() {
        return block;
    }

    void setBlockID(int blockID) {
        this.blockID = blockID;
    }

    /**
     * Hands the item to the executor; an item runs only once.
     */
    synchronized void executeOnExecutor(ThreadPoolExecutor executor) {
        if (executed) {
            HiAppLog.e(TAG, "Cannot execute task: a task can be executed only once");
            return;
        }
        executed = true;
        executor.execute(this);
    }

    @Override
    public void run() {
        block.run();
    }

    @Override
    public int compareTo(DispatchWorkItem other) {
        if (priority.getValue() != other.priority.getValue()) {
            return priority.getValue() > other.priority.getValue() ? -1 : 1;
        }
        return Integer.compare(blockID, other.blockID);
    }
}
