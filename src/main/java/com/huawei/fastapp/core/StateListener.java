/*
 * Single-method callback that receives a boolean running state.
 */
package com.huawei.fastapp.core;

public interface StateListener {
    void onStateChanged(boolean isFastAppRunning);
}
