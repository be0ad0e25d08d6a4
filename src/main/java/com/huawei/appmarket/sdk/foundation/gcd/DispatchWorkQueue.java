package com.huawei.appmarket.sdk.foundation.gcd;

import com.tortetia.litegames.NamedThreadFactory;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class DispatchWorkQueue {

    private ThreadPoolExecutor serialExecutor = null;

    private ThreadPoolExecutor concurrentExecutor = null;

    private AtomicInteger blockIdCounter;

    /**
     * Constructor for {@code DispatchWorkQueue}.
     *
     * @param threadFactoryName the suffix appended to the names of the thread factories of this DispatchWorkQueue.
     */
    public DispatchWorkQueue(String threadFactoryName) {
        // With a core size of 0, a maximum of 1 and an unbounded FIFO queue, serial items run one
        // at a time in submission order. The idle thread ends after 10 seconds.
        serialExecutor = new ThreadPoolExecutor(0, 1, 10L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory("Serial" + threadFactoryName));
        // A PriorityBlockingQueue orders waiting tasks by their natural order, so the submitted
        // runnables must be Comparable.
        concurrentExecutor = new ThreadPoolExecutor(4, 4, 10L, TimeUnit.SECONDS,
                new PriorityBlockingQueue<Runnable>(), new NamedThreadFactory("Concurrent" + threadFactoryName));
        concurrentExecutor.allowCoreThreadTimeOut(true);
        blockIdCounter = new AtomicInteger();
    }

    /**
     * enqueue a <code>{@link DispatchBlock}</code> to the dispatch work queue
     * by the specified {@link DispatchQoS} type, using the default dispatch priority
     * {@link DispatchPriority#NORMAL}. If the dispatch QoS is {@link DispatchQoS#SERIAL},
     * it will be enqueued to the serial queue, otherwise to the concurrent queue.
     *
     * @param qos specified service quality.
     * @param block the {@link DispatchBlock} to be queued. If {@code null} this method does nothing.
     */
    public void async(DispatchQoS qos, DispatchBlock block) {
        // The block gets NORMAL priority. A null block is dropped by the overload below.
        async(new DispatchWorkItem(qos, DispatchPriority.NORMAL, block));
    }

    /**
     * enqueue the <code>{@link DispatchWorkItem}</code> to the dispatch work queue
     * defined by the <code>{@link DispatchWorkItem}</code>. If the dispatch QoS is
     * {@link DispatchQoS#SERIAL}, it will be enqueued to the serial queue, otherwise, to the concurrent queue,
     * in which case the item first gets an increasing block id.
     *
     * @param workItem the {@link DispatchWorkItem} to be queued. If its block is {@code null} this method does nothing.
     */
    public void async(DispatchWorkItem workItem) {
        // This returns before any block id is used. A null workItem throws NullPointerException
        // here.
        if (workItem.getBlock() == null) {
            return;
        }

        ThreadPoolExecutor executor;
        if (workItem.getQos() == DispatchQoS.SERIAL) {
            executor = serialExecutor;
        } else {
            executor = concurrentExecutor;
            // Only concurrent items take an id, starting at 1 and rising by one per item; for
            // example, the third concurrent item gets 3. After Integer.MAX_VALUE the counter wraps
            // to negative values.
            workItem.setBlockID(blockIdCounter.incrementAndGet());
        }

        workItem.executeOnExecutor(executor);
    }

}
