/*
 * Interface for reporting when recording is interrupted and when that interruption ends.
 */
package com.huawei.fastapp.webapp.module.record;

public interface InterruptInterface {
    void interruptBegin();

    void interruptEnd();
}
