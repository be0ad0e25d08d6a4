/*
 * Single-method callback that receives one event object of type T.
 */
package com.huawei.quickapp.pubsub;

@FunctionalInterface
public interface EventConsumer<T> {
    void accept(T obj);
}
