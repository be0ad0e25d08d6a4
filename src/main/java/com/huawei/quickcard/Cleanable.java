/*
 * Contract for objects that free what they hold when release is called.
 */
package com.huawei.quickcard;

public interface Cleanable {
    public void release();
}
