/*
 * Pair of hooks for the start and finish of an operation.
 */
package com.huawei.appmarket.framework.widget.downloadbutton;

public interface OperationCallback {
    void begin();

    void end();
}
