/*
 * Observer base that extends AtomicInteger, giving subclasses an atomic integer state; calling
 * offer always throws UnsupportedOperationException.
 */
package com.tortetia.litegames;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class NonOfferingSubscriber<T> extends AtomicInteger implements FuseableObserver<T> {
    private static final long serialVersionUID = -1001730202384742097L;

    @Override
    public final boolean offer(T value) {
        throw new UnsupportedOperationException("Should not be called");
    }
}
