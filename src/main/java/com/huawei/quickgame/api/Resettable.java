/*
 * Declares a single release() call for implementers to act on.
 */
package com.huawei.quickgame.api;

public interface Resettable {
    void release();
}
