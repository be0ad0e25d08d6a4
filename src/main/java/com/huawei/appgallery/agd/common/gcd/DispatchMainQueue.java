package com.huawei.appgallery.agd.common.gcd;

public final class DispatchMainQueue {

    private DispatchMainItem mainItem;

    /**
     * Constructor for {@code DispatchMainQueue}.
     */

    public DispatchMainQueue() {}

    /**
     * Enqueue a <code>{@link DispatchBlock}</code> for execution.
     * Enqueue it to the main thread to run.
     *
     * @param block the {@link DispatchBlock} to be queued. If {@code null} this method does nothing.
     */
    public void async(DispatchBlock block) {
        // Creation is not synchronized. Every item posts through the same static main-thread
        // handler.
        if (mainItem == null) {
            mainItem = new DispatchMainItem();
        }
        mainItem.excute(block);
    }

}
