/*
 * Single-method generic callback that takes one value and returns nothing, usable as a lambda.
 */
package com.huawei.quickapp.pubsub;

@FunctionalInterface
public interface IRegisterFunction<T> {
    void accept(T t);
}
