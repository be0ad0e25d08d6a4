package com.huawei.appgallery.agd.common.gcd;

/**
 * The ad kit's own queues: background work on {@link #GLOBAL}, UI work on {@link #MAIN}.
 */
public final class DispatchQueue {
    public static final DispatchWorkQueue GLOBAL = new DispatchWorkQueue("DispatchQueue");

    public static final DispatchMainQueue MAIN = new DispatchMainQueue();

    private DispatchQueue() {
    }
}
