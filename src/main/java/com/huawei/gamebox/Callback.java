/*
 * Declares a listener with an untyped result callback and a completion signal.
 */
package com.huawei.gamebox;

public interface Callback {
    void onCompleted();

    void onResult(Object obj);
}
