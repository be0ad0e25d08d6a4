/*
 * Declares the cancel, finish and start callbacks for animation lifecycle events.
 */
package com.huawei.fastapp.api.module.animation;

public interface AnimationStateListener {
    void cancel();

    void finish();

    void start();
}
